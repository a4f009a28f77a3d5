/*
 * Drag state update that returns a copy with mode set to 3 and every other field kept.
 */
package elnovia.ui.components.editor

internal object SetDragModeThreeFunction : (EditorDragState) -> EditorDragState {
  override fun invoke(it: EditorDragState): EditorDragState {
    return it.copy(mode = 3)
  }
}
