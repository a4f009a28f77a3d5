package elnovia.ui.components.editor

import andel.intervals.Interval
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Line
import andel.lines.LinesCache
import andel.lines.Postline
import androidx.compose.ui.unit.Dp
import elnovia.ElnoviaContext
import elnovia.model.Propagate
import elnovia.scope
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.events.HandlerScope
import fleet.compose.foundation.input.InputEvent
import kotlin.math.ceil
import kotlin.math.floor

/** An interline of the viewport, shown below the layout line [lineIdx]. */
class InterlineWidget(val id: Long, val interline: Interline, val lineIdx: Long)

/** The postlines of the layout line [lineIdx], each with its offset, shown after the line's end. */
class PostlineWidget(val lineIdx: Long, val postlines: List<Pair<Long, Postline>>)

/** The width an interline's renderer is given, in its meta. */
object EditorMinWidthKey : EditorDataKey<Dp>

/** The editor's line height, in the meta of an interline's renderer. */
object EditorLineHeightKey : EditorDataKey<Dp>

/** Sees the raw input of the focused editor before its keymap and typing do, and tells whether it goes on. */
typealias EditorInputInterceptor = (HandlerScope, InputEvent, EditorModel, EditorViewport, MonospacedFontMetrics) -> Propagate

/** The layout lines that the band from [top] to [bottom] shows, lines being [lineHeight] high. */
internal fun visibleLines(lines: LinesCache, top: Dp, bottom: Dp, lineHeight: Dp): Sequence<Line> {
  val count = lines.linesCount()
  val first = floor(top / lineHeight).toLong().coerceIn(0, count)
  val last = ceil(bottom / lineHeight).toLong().coerceIn(first, count)
  return (first until last).asSequence().map { lines.lineAt(it) }
}

private fun Line.holds(offset: Long, lastLine: Boolean) = offset >= from && (offset < to || lastLine && offset == to)

/** The folds that start on [line] (on the last line, also at its end). */
internal fun getLineFolds(editorData: EditorData, line: Line, lastLine: Boolean): Sequence<Interval<*, Fold>> =
  editorData.folds.intervals.asSequence().filter { line.holds(it.from, lastLine) }

/** The layouts of [line]'s inlays that none of [lineFolds] hides, each drawn by the editor's inlay renderer. */
internal fun ElnoviaContext.getLineInlayLayoutBuildersWithFolds(
  editorData: EditorData, line: Line, lastLine: Boolean, lineFolds: Sequence<Interval<*, Fold>>,
): List<Pair<Interval<*, Inlay>, LayoutBuilder>> =
  editorData.inlays.intervals.filter { inlay -> line.holds(inlay.from, lastLine) && lineFolds.none { inlay.from > it.from && inlay.from < it.to } }
    .map { inlay -> inlay to scope(inlay.id) { collectLayoutBuilder { editorData.renderInlay(this, inlay.data) } } }
