/*
 * Updates the hovered hyperlink cell from the given intervals and kinds, then runs the editor's
 * hover action, which may report more intervals.
 */
package elnovia.ui.components.editor

import andel.intervals.Interval

import elnovia.StateCell
import elnovia.model.components.editor.HoverableKind
import elnovia.model.components.editor.MarkupData
import elnovia.ui.core.OffshoreContext

internal suspend fun OffshoreContext.editorPointerHover(
  intervals: List<Interval<Long, MarkupData>>,
  kinds: Set<HoverableKind>,
  editorData: EditorData,
  cell: EditorHoverData,
  hoveredHyperlinkIntervals: StateCell<List<Interval<Long, MarkupData>>>,
) {
  updateHyperlinkIntervals(hoveredHyperlinkIntervals, intervals, kinds)
  // Each report is joined to the original intervals only, not to earlier reports.
  editorData.hoverAction.invoke(cell, { newIntervals ->
    updateHyperlinkIntervals(hoveredHyperlinkIntervals, intervals.plus(newIntervals), kinds)
  })
}
