/*
 * Drag state update that returns a copy with mode set to 1 and every other field kept.
 */
package elnovia.ui.components.editor

internal object SetDragModeOneFunction : (EditorDragState) -> EditorDragState {
  override fun invoke(it: EditorDragState): EditorDragState {
    return it.copy(mode = 1)
  }
}
