/*
 * Supplier that builds a fresh EditorDragState with default values on each call.
 */
package elnovia.ui.components.editor

internal object NewDragStateFunction : () -> EditorDragState {
  override fun invoke(): EditorDragState {
    return EditorDragState()
  }
}
