/*
 * Checks the debug overlays, which draw from the RenderPerfMetrics of a render loop driven by
 * withRenderLoopAndFrameClockSync. The first test reads the frame bars after three frames and
 * draws the fps bars into a bitmap. The second composes every overlay in a window, paints the
 * window's drawer into a bitmap on the AWT event thread, and sends cursor and mouse events through
 * the window manager. Setting slow makes later reconciles sleep, so their bars stand out.
 */
package elnovia.ui.core

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import elnovia.Bindings
import elnovia.ui.loop.LocalRenderPerfMetrics
import elnovia.ui.loop.withRenderLoopAndFrameClockSync
import elnovia.windowManagement.extensions.fontCollection
import elnovia.windowManagement.extensions.windowManager
import kotlinx.coroutines.runBlocking
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.paragraph.TextStyle
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import elnovia.ui.ResourceReader
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import elnovia.windowManagement.extensions.BaseWindow
import elnovia.windowManagement.extensions.OpenProperties
import elnovia.windowManagement.extensions.emptyOpenPropertyMap
import fleet.compose.theme.Analytics
import fleet.compose.theme.lightTheme
import fleet.compose.theme.localAnalytics
import fleet.compose.theme.localFontRasterizationSettings
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import fleet.compose.theme.localResourceReader
import fleet.compose.theme.localTheme
import java.awt.EventQueue
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowEventData
import elnovia.windowManagement.extensions.postEvent
import kotlin.time.Duration.Companion.milliseconds
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.extensions.MouseInputData
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.take
import org.junit.jupiter.api.Assertions.assertNotNull

class DebugOverlaysTest {
  @Test
  fun `the fps counter draws a column per frame of the loop, as tall as the frame's reconcile took`() = runBlocking {
    val slow = mutableStateOf(false)
    lateinit var metrics: RenderPerfMetrics
    // The second argument is the composition, which captures the metrics and reads slow.
    withRenderLoopAndFrameClockSync(Bindings.empty, {
      metrics = getCurrent(LocalRenderPerfMetrics)
      // a reconcile of at least 4 ms: 40 px at 10 dp per ms
      if (slow.value) Thread.sleep(4)
    }) { _, clock ->
      clock.withFrameNanos { }
      // slow is snapshot state read by the composition, so setting it recomposes on the next
      // frame, and that reconcile sleeps 4 ms.
      slow.value = true
      clock.withFrameNanos { }
      clock.withFrameNanos { }
    }
    val bars = metrics.frameBars()
    assertTrue(bars.size >= 3)
    val bitmap = Bitmap().apply { allocN32Pixels(300, 100) }
    val green = Color(0xFF0E6B0E)
    val style = TextStyle().setColor(0xFFFFFFFF.toInt())
    // Each bar is 3 px wide, given by the 3 argument, and 10 dp per ms at density 1 makes it 10 px
    // high per ms in the 100 px tall bitmap.
    RenderContext(Canvas(bitmap), Density(1f)).drawFpsBars(
      IntSize(300, 100), 10.dp, metrics, windowManager().fontCollection, style, 3, green, Color.Blue, Color.Yellow, style, style, style,
    )
    // The +1 samples the middle of a 3 px column, so bar 2 gives x 7. A reconcile of 4 ms or more
    // draws at least 40 px, covering y 99 up to 60 or higher, hence green at 62.
    val slowColumn = bars.indexOfFirst { it.endReconcile - it.startReconcile >= 4_000_000 } * 3 + 1
    assertEquals(green, Color(bitmap.getColor(slowColumn, 99)))
    assertEquals(green, Color(bitmap.getColor(slowColumn, 62)))
    // a frame with nothing to reconcile took far less than 4 ms; above it is the dark background
    val fastColumn = bars.indexOfLast { it.endReconcile - it.startReconcile < 1_000_000 } * 3 + 1
    // indexOfLast returns -1 when no frame was under 1 ms, and -1 * 3 + 1 is -2, so a positive
    // column means one was found.
    assertTrue(fastColumn > 0)
    // A fast bar stays under 10 px, so y 62 shows the background, whose alpha matches black at
    // 0.8.
    assertEquals(Color.Black.copy(alpha = 0.8f).alpha, Color(bitmap.getColor(fastColumn, 62)).alpha, 0.01f)
  }

  @Test
  fun `the debug overlays composed in a window draw from the loop's frames`() = runBlocking {
    lateinit var window: BaseWindow
    val slow = mutableStateOf(false)
    // The 360 by 400 content size matches the bitmaps drawn below.
    val props = emptyOpenPropertyMap().with(OpenProperties.contentSize, IntSize(360, 400))
    val reader = ResourceReader { javaClass.classLoader.getResourceAsStream(it) }
    withRenderLoopAndFrameClockSync(Bindings.empty, {
      CompositionLocalProvider(
        localTheme provides lightTheme, localAnalytics provides Analytics.NoopAnalytics, localResourceReader provides reader,
        localFontRasterizationSettings provides FontRasterSettingsFleetDefaults.defaultForCurrentPlatform(),
        LocalFrameTime provides FrameTime(0.milliseconds), LocalAnimationCounter provides AnimationCounter(0),
      ) {
        openWindow(props) {
          // The captured window is the one whose id the events target and whose drawer paints the
          // bitmaps.
          window = getCurrent(localWindow) as BaseWindow
          if (slow.value) Thread.sleep(3)
          Column(Modifier.fillMaxWidth()) {
            // propagateMinConstraints passes the 100 dp height to the overlay, so the fps counter
            // fills y 0 to 100 and the EDT delay graph y 100 to 200.
            Box(Modifier.fillMaxWidth().height(100.dp), propagateMinConstraints = true) { fpsCounter(getCurrent(LocalRenderPerfMetrics)) }
            Box(Modifier.fillMaxWidth().height(100.dp), propagateMinConstraints = true) { edtDelayGraph() }
            vsyncTester()
            inputLagDetector()
          }
        }
      }
    }) { loop, clock ->
      repeat(3) { clock.withFrameNanos { } }
      // After three fast frames, setting slow makes the next two reconciles sleep 3 ms each.
      slow.value = true
      repeat(2) { clock.withFrameNanos { } }
      // draw() clears the bitmap to white (-1), runs the window's drawer on the AWT event thread,
      // and waits for it to finish.
      fun draw(): Bitmap = Bitmap().apply { allocN32Pixels(360, 400) }.also { b -> EventQueue.invokeAndWait { Canvas(b).clear(-1); window.drawer!!(Canvas(b)) } }
      val frames = draw()
      fun Bitmap.at(x: Int, y: Int) = Color(getColor(x, y))
      // y 75 lies 25 px above the fps box's bottom at 100, inside a 3 ms bar of about 30 px; the
      // check samples the first 20 columns at even x.
      val green = Color(0xFF0E6B0E)
      // 360 px over 180 bars: a 2 px column per frame, its reconcile bar at the bottom, 10 px a ms
      assertTrue((0 until 20).any { frames.at(it * 2, 75) == green }, "the fps counter's bar of the slow frame")
      assertNotEquals(frames.at(350, 199), frames.at(1, 199), "the EDT delay graph's first bar")
      // Each draw paints a new frame, so somewhere in x 20 to 60 the color at y 230 differs
      // between the earlier bitmap and a fresh one.
      assertTrue((20..60).any { x -> frames.getColor(x, 230) != draw().getColor(x, 230) }, "VSYNC flips on each painted frame")
      // a cursor moving over the input lag detector's area gets a cross
      assertEquals(Color.White, frames.at(105, 355))
      // Two moves, to x 96 and 100 on y 350, give the detector a cursor path, and two frames let
      // it redraw before the cross is checked at 105, 355, which was white.
      for (x in listOf(96.0, 100.0)) EventQueue.invokeAndWait {
        windowManager().postEvent(Event<WindowEvent>(WindowEvent.CursorMoved, WindowEventData(window.windowId, Point(x, 350.0))))
      }
      repeat(2) { clock.withFrameNanos { } }
      assertTrue(draw().at(105, 355).red < 0.3f, "the cross on the cursor")

      // a click turns VSYNC on: it asks for a frame each frame, until a second click turns it off
      fun click(x: Double, y: Double) = EventQueue.invokeAndWait {
        // Moving the cursor first places the press and release at x, y.
        windowManager().postEvent(Event<WindowEvent>(WindowEvent.CursorMoved, WindowEventData(window.windowId, Point(x, y))))
        for (state in listOf(ElementState.Pressed, ElementState.Released))
          windowManager().postEvent(Event<WindowEvent>(WindowEvent.MouseInput, WindowEventData(window.windowId, MouseInputData(MouseButton.Left, state))))
      }
      suspend fun framesIn(ms: Long): Int {
        var frames = 0
        // withTimeoutOrNull ends the collection after ms, and the count is whatever arrived within
        // that time.
        withTimeoutOrNull(ms) { loop.framesFlow.collect { frames++ } }
        return frames
      }
      click(40.0, 230.0)
      clock.withFrameNanos { }
      // take(5) completes once five frames arrive; a null from the 5 s timeout would mean the
      // frames stopped.
      assertNotNull(withTimeoutOrNull(5000) { loop.framesFlow.take(5).collect {} }, "frames go on while VSYNC is on")
      click(40.0, 230.0)
      clock.withFrameNanos { }
      // The 200 ms pause lets frames already asked for pass before the 300 ms count starts.
      delay(200)
      assertEquals(0, framesIn(300), "and stop when it is off")
    }
  }
}
