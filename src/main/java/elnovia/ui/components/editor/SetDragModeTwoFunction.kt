/*
 * Drag state update that returns a copy with mode set to 2 and every other field kept.
 */
package elnovia.ui.components.editor

internal object SetDragModeTwoFunction : (EditorDragState) -> EditorDragState {
  override fun invoke(it: EditorDragState): EditorDragState {
    return it.copy(mode = 2)
  }
}
