/*
 * Checks icons, images, animated web images and lottie animations by their pixels in a test
 * window. window provides lightTheme and a resource reader over the test classpath, so icon keys
 * and resource paths load the test resources. Images load off the UI thread, so checks go through
 * await, which updates and polls until a pixel passes. The lottie test instead feeds its own frame
 * clock with chosen times.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.scene.launchEffects
import androidx.compose.ui.scene.localLaunchCommandSendChannel
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.set
import elnovia.model.ThemeKey
import elnovia.impl.effectCoroutineContextCompositionLocal
import elnovia.state
import elnovia.ui.ResourceReader
import elnovia.ui.testing.TestWindow
import elnovia.ui.testing.testWindow
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.lightTheme
import fleet.compose.theme.localResourceReader
import fleet.compose.theme.localTheme
import java.nio.file.Files
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.jetbrains.skia.Surface
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class IconsAndImagesTest {
  /**
   * Gives null for a missing resource, as ClassLoader.getResourceAsStream does.
   */
  private val reader = ResourceReader { javaClass.classLoader.getResourceAsStream(it) }

  private fun window(scale: Float = 1f, content: ElnoviaContext.() -> Unit): TestWindow =
    testWindow(scale) { CompositionLocalProvider(localTheme provides lightTheme, localResourceReader provides reader) { content() } }

  private fun TestWindow.at(x: Int, y: Int) = Color(bitmap.getColor(x, y))

  /** Redraws on a cleared bitmap. */
  private fun TestWindow.redraw() {
    // Clearing to transparent first keeps pixels from the previous frame from passing an alpha
    // check.
    bitmap.erase(0)
    update()
  }

  /** Updates until [test] passes: images load off the UI thread. */
  private fun TestWindow.await(test: () -> Boolean) {
    // Waits about 3 s at most. If test never passes, it returns quietly and the caller's assertion
    // reports the last pixel.
    repeat(300) {
      update()
      if (test()) return
      Thread.sleep(10)
    }
  }

  /**
   * Returns the pixel after waiting, so an assertion can show the colour actually drawn.
   */
  private fun TestWindow.await(x: Int, y: Int, test: (Color) -> Boolean): Color {
    await { test(at(x, y)) }
    return at(x, y)
  }

  @Test
  fun `an icon draws the theme's svg, recoloured by the palette, its low-dpi variant at density 1`() {
    val regular = Color(0xFF0BDA50) // icons/light/close.svg
    val lowDpi = Color(0xFF06792D) // icons/light-low-dpi/close.svg
    // With 16 dp icons, scale 2 makes each icon 32 px wide, so 16, 16 is in the first icon and 48,
    // 16 in the recoloured second.
    window(scale = 2f) {
      Row {
        Icon(ThemeKeys.closeIcon)
        Icon(ThemeKeys.closeIcon, palette = mapOf("icon" to Color.Red))
      }
    }.use { w ->
      assertEquals(regular.toArgb(), w.await(16, 16) { it == regular }.toArgb())
      assertEquals(Color.Red, w.await(48, 16) { it == Color.Red })
      assertEquals(Color.Transparent, w.at(2, 2), "the shape leaves the icon's border")
    }
    // At density 1 each icon covers 16 px, so 8, 8 and 24, 8 are the two centres.
    window(scale = 1f) {
      Row {
        Icon(ThemeKeys.closeIcon)
        Icon(ThemeKey("icons.regular-only")) // a test icon with no low-dpi variant
      }
    }.use { w ->
      assertEquals(lowDpi.toArgb(), w.await(8, 8) { it == lowDpi }.toArgb())
      assertEquals(Color.Blue, w.await(24, 8) { it == Color.Blue }, "the regular icon stands in")
    }
  }

  @Test
  fun `images show svg and bitmap content, and an error text for a bad or unreadable file`() {
    val png = Surface.makeRasterN32Premul(4, 4).run {
      canvas.clear(0xFF0000FF.toInt())
      makeImageSnapshot().encodeToData()!!.bytes
    }
    val bad = Files.createTempFile("bad", ".png").also { Files.write(it, byteArrayOf(1, 2, 3)) }
    // A directory named like a png, so reading it as a file fails.
    val unreadable = Files.createTempDirectory("dir").resolve("unreadable.png").also { Files.createDirectory(it) }
    // The column stacks the svg at y 0..16, the png at 16..32, and the two failing images at
    // 32..52 and 52..72.
    window {
      Column {
        Image("icons/light/search.svg", Modifier.size(16.dp))
        Image(png, "png", Modifier.size(16.dp))
        Image(bad, Modifier.size(100.dp, 20.dp))
        Image(unreadable, Modifier.size(100.dp, 20.dp))
      }
    }.use { w ->
      val circle = Color(0xFFDA0B50) // icons/light/search.svg
      assertEquals(circle.toArgb(), w.await(7, 7) { it == circle }.toArgb(), "the svg's circle")
      // The 4 px png stretched to 16 dp fills 8, 24.
      assertEquals(Color.Blue, w.await(8, 24) { it == Color.Blue }, "the png stretched to fit")
      // Counts the columns that have a pixel above half alpha in a 20 px band; more than 30 means
      // an error text was drawn there.
      fun textColumns(top: Int) = (0 until 100).count { x -> (top until top + 20).any { y -> w.at(x, y).alpha > 0.5f } }
      for (top in listOf(32, 52)) {
        w.await { textColumns(top) > 30 }
        assertTrue(textColumns(top) > 30, "Image is not loaded at $top: ${textColumns(top)} columns")
      }
    }
    // The files are removed only after the window has closed.
    Files.delete(bad)
    Files.delete(unreadable)
  }

  @Test
  fun `a web image plays the frames of an animated gif, and shows the image of bytes it is given later`() {
    // 2×2 pixels, a red frame then a blue one, 100 ms each, looping
    val gif = ("47494638396102000200800000ff00000000ff21ff0b4e45545343415045322e30030100000021f904000a0000002c" +
               "00000000020002000002030408140021f904000a0000002c00000000020002000002034c9814003b").chunked(2).map { it.toInt(16).toByte() }
    // The image's launched effects are taken from this channel and run on the Default scope, which
    // is cancelled at the end.
    val commands = Channel<androidx.compose.ui.scene.LaunchCommand>(Channel.UNLIMITED)
    val effects = CoroutineScope(Dispatchers.Default)
    val green = Surface.makeRasterN32Premul(2, 2).run {
      canvas.clear(0xFF00FF00.toInt())
      makeImageSnapshot().encodeToData()!!.bytes
    }
    // Set inside the composition; replacing its bytes below makes WebImage show the new image.
    lateinit var bytes: StateCell<ByteArray>
    effects.launch { launchEffects(commands) }
    window {
      bytes = state { gif.toByteArray() }
      CompositionLocalProvider(localLaunchCommandSendChannel provides commands) {
        WebImage(Modifier.size(20.dp), read(bytes))
      }
    }.use { w ->
      assertEquals(Color.Red, w.await(10, 10) { it == Color.Red })
      // Red, then blue, then red again shows both frames in order and the loop.
      assertEquals(Color.Blue, w.await(10, 10) { it == Color.Blue })
      assertEquals(Color.Red, w.await(10, 10) { it == Color.Red }, "it loops")
      bytes.set(green)
      assertEquals(Color.Green, w.await(10, 10) { it == Color.Green }, "other bytes show another image")
    }
    effects.cancel()
  }

  @Test
  fun `a lottie animation advances with the frame clock and counts its rounds`() {
    // A red square whose opacity goes from 0 to 100 % in one second
    val json = """{"v":"5.7.0","fr":10,"ip":0,"op":10,"w":10,"h":10,"layers":[{"ty":1,"ind":1,"ip":0,"op":10,"st":0,
      "sc":"#ff0000","sw":10,"sh":10,"ks":{"o":{"a":1,"k":[{"t":0,"s":[0],"i":{"x":[1],"y":[1]},"o":{"x":[0],"y":[0]}},{"t":10,"s":[100]}]}}}]}"""
    val frames = ArrayList<(Long) -> Unit>()
    // Each withFrameNanos suspends and queues its callback, so frames advance only when frame is
    // called.
    val clock = object : MonotonicFrameClock {
      override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
        suspendCancellableCoroutine { c -> frames += { c.resume(onFrame(it)) } }
    }
    // Copies and clears the queue before running it, because a coroutine resumed on Unconfined may
    // queue its next frame at once.
    fun frame(ms: Long) = frames.toList().also { frames.clear() }.forEach { it(ms * 1_000_000) }
    val rounds = ArrayList<Int>()
    lateinit var counter: elnovia.StateCell<Int>
    window {
      counter = state { 0 }
      // Unconfined plus this clock make the animation resume inline, inside frame.
      CompositionLocalProvider(effectCoroutineContextCompositionLocal provides Dispatchers.Unconfined + clock) {
        LottieAnimation(json, roundsCounter = counter, size = DpSize(10.dp, 10.dp), onRoundChange = { rounds += it })
      }
    }.use { w ->
      frame(1000)
      // The first frame, at 1000 ms, started the animation, so that time is its 0 and the opacity
      // is 0.
      w.redraw()
      assertEquals(0f, w.at(5, 5).alpha, 0.05f)
      // 500 ms in is half of the one-second fade.
      frame(1500)
      w.redraw()
      assertEquals(0.5f, w.at(5, 5).alpha, 0.1f)
      // 1600 ms in, one round has ended and the second is 600 ms along, so one round is counted
      // and the opacity is 0.6.
      frame(2600)
      w.redraw()
      assertEquals(0.6f, w.at(5, 5).alpha, 0.1f)
      assertEquals(listOf(1), rounds)
      assertEquals(1, counter.get())
    }
  }
}
