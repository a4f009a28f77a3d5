/*
 * Drag state update that records where a drag began. It sets the origin offset from the
 * source-relative position and stores the caller's anchor ids for the origin, the last target and
 * the original carets. All other fields are copied unchanged.
 */
package elnovia.ui.components.editor

import andel.editor.AnchorId
import fleet.compose.theme.events.DragPosition

internal class SetDragPositionFunction(
  val position: DragPosition,
  val originAnchor: AnchorId,
  val lastTargetAnchor: AnchorId,
  val originalCarets: List<CaretAnchor>,
) : (EditorDragState) -> EditorDragState {
  override fun invoke(it: EditorDragState): EditorDragState =
    it.copy(originOffset = position.sourceRelative,
            originAnchor = originAnchor,
            lastTargetAnchor = lastTargetAnchor,
            originalCaretAnchors = originalCarets)
}
