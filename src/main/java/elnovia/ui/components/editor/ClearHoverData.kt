/*
 * Gives a hover-data updater that always replaces the current value with null.
 */
package elnovia.ui.components.editor

internal object ClearHoverData : (EditorHoverData?) -> EditorHoverData? {
  override fun invoke(it: EditorHoverData?): EditorHoverData? {
    return null
  }
}
