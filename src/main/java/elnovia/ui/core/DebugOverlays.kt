package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.StateCell
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import fleet.compose.theme.text.buildParagraph
import java.awt.EventQueue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import org.jetbrains.skia.TextLine
import org.jetbrains.skia.paragraph.FontCollection
import org.jetbrains.skia.paragraph.Paragraph
import org.jetbrains.skia.paragraph.ParagraphBuilder
import org.jetbrains.skia.paragraph.TextStyle

/** Maps a time within [bar]'s frame to a y: the frame's start at the bottom of [size], [dpPerMs] up per millisecond. */
fun nsToPixels(size: IntSize, renderContext: RenderContext, bar: RenderPerfMetrics.Bar, dpPerMs: Float): (Long) -> Float {
  val pxPerMs = with(renderContext) { Dp(dpPerMs).toPx() }
  return { time -> size.height - (time - bar.startReconcile) / 1_000_000f * pxPerMs }
}

/** One-line paragraphs of [textStyle]. */
fun paragraphWithText(fontCollection: FontCollection, textStyle: TextStyle): (String) -> Paragraph = { text ->
  buildParagraph(fontCollection = fontCollection, fontRasterSettings = FontRasterSettingsFleetDefaults.defaultForCurrentPlatform()) {
    pushStyle(textStyle)
    addText(text)
  }
}

/** The legend of the frame timings: frames per second, then the mean reconcile, layout and painting times, each in its bar's colour. */
fun paragraph(
  textStyle: TextStyle,
  renderPerfMetrics: RenderPerfMetrics,
  reconcileTextStyle: TextStyle,
  paintingTextStyle: TextStyle,
  layoutTextStyle: TextStyle,
): ParagraphBuilder.() -> Unit = {
  val bars = renderPerfMetrics.frameBars()
  val seconds = if (bars.size < 2) 0.0 else (bars.last().startReconcile - bars.first().startReconcile) / 1e9
  fun mean(f: (RenderPerfMetrics.Bar) -> Long) = if (bars.isEmpty()) 0.0 else bars.sumOf(f) / bars.size / 1e6
  fun spans(starts: (RenderPerfMetrics.Bar) -> LongArray, used: (RenderPerfMetrics.Bar) -> Int, ends: (RenderPerfMetrics.Bar) -> LongArray) =
    { bar: RenderPerfMetrics.Bar -> (0 until minOf(used(bar), ends(bar).size)).sumOf { (ends(bar)[it] - starts(bar)[it]).coerceAtLeast(0) } }
  pushStyle(textStyle)
  addText("%.0f fps\n".format(if (seconds > 0) (bars.size - 1) / seconds else 0.0))
  pushStyle(reconcileTextStyle)
  addText("reconcile %.1f ms\n".format(mean { it.endReconcile - it.startReconcile }))
  pushStyle(layoutTextStyle)
  addText("layout %.1f ms\n".format(mean(spans({ it.startLayout }, { minOf(it.startLayoutUsed, it.endLayoutUsed) }, { it.endLayout }))))
  pushStyle(paintingTextStyle)
  addText("painting %.1f ms".format(mean(spans({ it.startPainting }, { minOf(it.startPaintingUsed, it.endPaintingUsed) }, { it.endPainting }))))
}

/** Draws the vsync tester's frame: the text in the colour of an odd or an even frame. */
fun DrawScope.drawVsyncFrame(frameIsOdd: Boolean, textLine: TextLine) =
  VsyncDraw(Ref.BooleanRef().apply { element = !frameIsOdd }, textLine)(this)

/** Shows [overlayLayoutThunk] at [cursorPosition] above the content, with the frames-ahead panel. */
fun ElnoviaContext.cursorOverlay(cursorPosition: StateCell<Offset?>, overlayLayoutThunk: LayoutThunk, framesAhead: StateCell<Int>) =
  InputLagOverlay(cursorPosition, overlayLayoutThunk, framesAhead)(this)

/** Measures how long a task posted to the UI thread waits before it runs, every few milliseconds. */
class EdtDispatchDelayMeasurer(val bufferSize: Int = 120) {
  private val delays = ArrayDeque<Long>()
  @Volatile
  var redraws: Int = 0
    private set

  /** The last delays in nanoseconds, oldest first. */
  @Synchronized
  fun delays(): List<Long> = delays.toList()

  suspend fun start() {
    while (true) {
      val posted = System.nanoTime()
      val delay = suspendCoroutine { c -> EventQueue.invokeLater { c.resume(System.nanoTime() - posted) } }
      synchronized(this) {
        if (delays.size == bufferSize) delays.removeFirst()
        delays.addLast(delay)
      }
      delay(8)
    }
  }

  /** Counts a frame drawn. */
  fun onReconcile() {
    redraws++
  }
}

/** Draws the measured delays as bars from the bottom of [size], [dpPerMs] high per millisecond, with the latest in text. */
fun RenderContext.drawDelayBars(
  size: IntSize,
  dpPerMs: Dp,
  fontCollection: FontCollection,
  measurer: EdtDispatchDelayMeasurer,
  textStyle: TextStyle,
  barWidth: Int,
) {
  val pxPerMs = dpPerMs.toPx()
  rect(Rect(0f, 0f, size.width.toFloat(), size.height.toFloat()), Color.Black.copy(alpha = 0.8f))
  val delays = measurer.delays()
  delays.forEachIndexed { i, delay ->
    val top = (size.height - delay / 1e6f * pxPerMs).coerceAtLeast(0f)
    rect(Rect((i * barWidth).toFloat(), top, ((i + 1) * barWidth).toFloat(), size.height.toFloat()), Color(0xFF6847DE))
  }
  withCanvas { canvas ->
    paragraphWithText(fontCollection, textStyle)("%.1f ms, %d frames".format((delays.lastOrNull() ?: 0) / 1e6, measurer.redraws))
      .also { it.layout(size.width.toFloat()) }
      .paint(canvas.nativeCanvas, 10f, 10f)
  }
}
