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
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DebugOverlaysTest {
  @Test
  fun `the fps counter draws a column per frame of the loop, as tall as the frame's reconcile took`() = runBlocking {
    val slow = mutableStateOf(false)
    lateinit var metrics: RenderPerfMetrics
    withRenderLoopAndFrameClockSync(Bindings.empty, {
      metrics = getCurrent(LocalRenderPerfMetrics)
      // a reconcile of at least 4 ms: 40 px at 10 dp per ms
      if (slow.value) Thread.sleep(4)
    }) { _, clock ->
      clock.withFrameNanos { }
      slow.value = true
      clock.withFrameNanos { }
      clock.withFrameNanos { }
    }
    val bars = metrics.frameBars()
    assertTrue(bars.size >= 3)
    val bitmap = Bitmap().apply { allocN32Pixels(300, 100) }
    val green = Color(0xFF0E6B0E)
    val style = TextStyle().setColor(0xFFFFFFFF.toInt())
    RenderContext(Canvas(bitmap), Density(1f)).drawFpsBars(
      IntSize(300, 100), 10.dp, metrics, windowManager().fontCollection, style, 3, green, Color.Blue, Color.Yellow, style, style, style,
    )
    val slowColumn = bars.indexOfFirst { it.endReconcile - it.startReconcile >= 4_000_000 } * 3 + 1
    assertEquals(green, Color(bitmap.getColor(slowColumn, 99)))
    assertEquals(green, Color(bitmap.getColor(slowColumn, 62)))
    // a frame with nothing to reconcile took far less than 4 ms; above it is the dark background
    val fastColumn = bars.indexOfLast { it.endReconcile - it.startReconcile < 1_000_000 } * 3 + 1
    assertTrue(fastColumn > 0)
    assertEquals(Color.Black.copy(alpha = 0.8f).alpha, Color(bitmap.getColor(fastColumn, 62)).alpha, 0.01f)
  }
}
