/*
 * Drag state update that returns a copy with dragOffset set to the position relative to the drag
 * source.
 */
package elnovia.ui.components.editor

import fleet.compose.theme.events.DragPosition

internal class SetDragOriginFunction(val position: DragPosition) : (EditorDragState) -> EditorDragState {
  override fun invoke(it: EditorDragState): EditorDragState {
    return it.copy(dragOffset = position.sourceRelative)
  }
}
