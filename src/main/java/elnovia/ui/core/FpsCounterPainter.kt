/*
 * Draws a frame-timing chart over a translucent black backdrop. It shows grid lines at 2, 4, 8 and
 * 16 ms, then one column per frame with its reconcile span and, per window, its painting and
 * layout spans, then a summary paragraph at the top left. Vertical positions come from nsToPixels,
 * built per frame bar with the size, density and dpPerMs. drawFpsBars passes the Dp value as a
 * plain float and paints over the whole given size. The canvas is saved first and restored in
 * finally, so its translation and clip do not reach the caller.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toRect

import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import fleet.compose.theme.text.buildParagraph

import org.jetbrains.skia.paragraph.FontCollection
import org.jetbrains.skia.paragraph.TextStyle

private class FpsCounterPainter(
  private val size: IntSize,
  private val dpPerMs: Float,
  private val renderPerfMetrics: RenderPerfMetrics,

  private val fontCollection: FontCollection,
  private val textStyle: TextStyle,

  private val barWidth: Int,
  private val reconcileColor: Color,
  private val paintingPartColor: Color,
  private val layoutPartColor: Color,
  private val reconcileTextStyle: TextStyle,
  private val paintingTextStyle: TextStyle,
  private val layoutTextStyle: TextStyle,
) : (RenderContext, IntRect) -> Unit {
  override fun invoke(render: RenderContext, containerBounds: IntRect) {
    val renderCanvas = render._canvas
    renderCanvas.save()
    try {
      renderCanvas.translateToOrigin()
      val canvas: Canvas = renderCanvas
      // fresh context drawing from the untranslated origin
      val g = RenderContext(renderCanvas.skia, render.densityImpl, Offset.Zero)
      // The nested save keeps the clip to containerBounds inside this block, and the backdrop is
      // then drawn at 80% opacity.
      canvas.withSave {
        canvas.clipRect(containerBounds.toRect())
        g.rect(containerBounds.toRect(), color = Color.Black.applyAlpha(0.8F))

        // One paragraph builder serves every grid label below.
        val buildParagraph = paragraphWithText(fontCollection, textStyle)

        // horizontal grid lines with millisecond labels
        listOf(2, 4, 8, 16).forEach { divMs ->
          val y = size.height - g.roundToPx(Dp(dpPerMs * divMs))
          val paragraph = buildParagraph("$divMs ms")
          paragraph.layout(width = size.width.toFloat())
          // The label is painted with its top at the line's y, so the text sits just below its
          // line.
          paragraph.paint(canvas.nativeCanvas, 0F, y.toFloat())
          g.line(
            start = IntOffset(0, y),
            end = IntOffset(containerBounds.right, y),
            color = Color.Gray
          )
        }

        // The column index sets the x range: with barWidth 3, frame 2 spans x 6 to 9.
        renderPerfMetrics
          .frameBars()
          .forEachIndexed { index, pbar ->
            val n = nsToPixels(size, g, pbar, dpPerMs)

            // The reconcile rectangle runs from the start time's pixel at the bottom to the end
            // time's pixel at the top, and both values are truncated to whole pixels.
            g.rect(
              rect = Rect(
                left = (index * barWidth).toFloat(),
                right = ((index + 1) * barWidth).toFloat(),
                top = n(pbar.endReconcile).toInt().toFloat(),
                bottom = n(pbar.startReconcile).toInt().toFloat()
              ),
              color = reconcileColor
            )

            // Builds a map from window id to painting end, using only the first endPaintingUsed
            // entries. If an id repeats, toMap keeps its last end.
            pbar.endPaintingWindowId.take(pbar.endPaintingUsed)
              .zip(pbar.endPainting.take(pbar.endPaintingUsed))
              .toMap()
              .let { endPainting ->
                repeat(times = pbar.startPaintingUsed) {
                  val windowId = pbar.startPaintingWindowId[it]
                  val start = pbar.startPainting[it]
                  val end = endPainting[windowId] ?: return@repeat // we didnt end painting
                  g.rect(
                    rect = Rect(
                      left = (index * barWidth).toFloat(),
                      right = ((index + 1) * barWidth).toFloat(),
                      top = n(end).toInt().toFloat(),
                      bottom = n(start).toInt().toFloat()
                    ),
                    color = paintingPartColor
                  )
                  // A one-pixel black line at each span's end separates adjacent spans in the same
                  // column.
                  g.rect(
                    rect = Rect(
                      left = (index * barWidth).toFloat(),
                      right = ((index + 1) * barWidth).toFloat(),
                      top = n(end).toInt().toFloat(),
                      bottom = (n(end).toInt() + 1).toFloat()
                    ),
                    color = Color.Black
                  )
                }
              }

            // Layout spans use the same id matching as painting, with their own colour and the
            // same one-pixel end marker. They are drawn after painting, so they cover it where the
            // two overlap.
            pbar.endLayoutWindowId.take(pbar.endLayoutUsed)
              .zip(pbar.endLayout.take(pbar.endLayoutUsed))
              .toMap()
              .let { endLayout ->
                repeat(times = pbar.startLayoutUsed) {
                  val windowId = pbar.startLayoutWindowId[it]
                  val start = pbar.startLayout[it]
                  val end = endLayout[windowId] ?: return@repeat // we didnt end layout
                  g.rect(
                    rect = Rect(
                      left = (index * barWidth).toFloat(),
                      right = ((index + 1) * barWidth).toFloat(),
                      top = n(end).toInt().toFloat(),
                      bottom = n(start).toInt().toFloat()
                    ),
                    color = layoutPartColor
                  )
                  g.rect(
                    rect = Rect(
                      left = (index * barWidth).toFloat(),
                      right = ((index + 1) * barWidth).toFloat(),
                      top = n(end).toInt().toFloat(),
                      bottom = (n(end).toInt() + 1).toFloat()
                    ),
                    color = Color.Black
                  )
                }
              }
          }

        // text
        buildParagraph(
          fontCollection = fontCollection,
          fontRasterSettings = FontRasterSettingsFleetDefaults.defaultForCurrentPlatform(),
          builder = paragraph(textStyle, renderPerfMetrics, reconcileTextStyle, paintingTextStyle, layoutTextStyle)
        )
          .also { it.layout(size.width.toFloat()) }
          .paint(canvas = canvas.nativeCanvas, 10F, 10F)
      }
    } catch (t: Throwable) {
      // Any throwable is logged and not rethrown, so a failed chart does not break the surrounding
      // render. The finally block still restores the canvas.
      ElnoviaLogger.logger.error(t, "error on render")
    } finally {
      // This restore pairs with the save made before the translation.
      renderCanvas.restore()
    }
  }
}

/** Draws the frame timings of [renderPerfMetrics], one column per frame, [dpPerMs] high per millisecond. */
fun RenderContext.drawFpsBars(
  size: IntSize,
  dpPerMs: Dp,
  renderPerfMetrics: RenderPerfMetrics,
  fontCollection: FontCollection,
  textStyle: TextStyle,
  barWidth: Int,
  reconcileColor: Color,
  paintingPartColor: Color,
  layoutPartColor: Color,
  reconcileTextStyle: TextStyle,
  paintingTextStyle: TextStyle,
  layoutTextStyle: TextStyle,
) = FpsCounterPainter(
  size, dpPerMs.value, renderPerfMetrics, fontCollection, textStyle, barWidth, reconcileColor, paintingPartColor, layoutPartColor,
  reconcileTextStyle, paintingTextStyle, layoutTextStyle,
)(this, IntRect(IntOffset.Zero, size))
