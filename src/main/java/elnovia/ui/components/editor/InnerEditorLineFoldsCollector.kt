/*
 * For each visible line, works out the line's folds and then its inlay layout builders given those
 * folds, and stores both into maps the caller owns, keyed by line index. Each line's work runs in
 * a state scope keyed by its index, and the inlay step sits in a further nested runtime scope.
 * Existing entries for visited lines are overwritten. The maps are not cleared, so entries for
 * lines that are not visited remain.
 */
package elnovia.ui.components.editor

import andel.intervals.Interval
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Line
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.enterScope
import elnovia.impl.exitScope
import elnovia.ui.core.LayoutBuilder

private class InnerEditorLineFoldsCollector(
  private val visibleLines: Sequence<Line>,
  private val linesCount: Long,
  private val newEditorData: EditorData,
  private val editorData: EditorData,
  private val collectedLineFolds: HashMap<Long, Sequence<Interval<*, Fold>>>,
  private val collectedLineInlayBuilders: HashMap<Long, List<Pair<Interval<*, Inlay>, LayoutBuilder>>>,
) : (ElnoviaContext) -> Unit {

  override fun invoke(context: ElnoviaContext) {
    visibleLines.forEach { line ->
      val lastLine = (line.lineIdx == linesCount - 1)
      // Each line gets its own scope keyed by the line index
      context.elnoviaState?.enterScope(line.lineIdx.hashCode())
      // Folds come from newEditorData, but the inlays below read editorData. The folds must be
      // computed first because they are passed into the inlay step.
      val lineFolds = getLineFolds(newEditorData, line, lastLine)

      Runtime.enterScope(context, 1600)
      val lineInlayLayoutBuilders = context.getLineInlayLayoutBuildersWithFolds(
        editorData, line, lastLine, lineFolds
      )
      Runtime.exitScope(context)

      collectedLineFolds[line.lineIdx] = lineFolds
      collectedLineInlayBuilders[line.lineIdx] = lineInlayLayoutBuilders
      context.elnoviaState?.exitScope()
    }
  }
}

/** Fills [collectedLineFolds] and [collectedLineInlayBuilders] for each of [visibleLines], by its index. */
internal fun ElnoviaContext.collectLineFoldsAndInlays(
  visibleLines: Sequence<Line>,
  linesCount: Long,
  newEditorData: EditorData,
  editorData: EditorData,
  collectedLineFolds: HashMap<Long, Sequence<Interval<*, Fold>>>,
  collectedLineInlayBuilders: HashMap<Long, List<Pair<Interval<*, Inlay>, LayoutBuilder>>>,
) = InnerEditorLineFoldsCollector(visibleLines, linesCount, newEditorData, editorData, collectedLineFolds, collectedLineInlayBuilders)(this)
