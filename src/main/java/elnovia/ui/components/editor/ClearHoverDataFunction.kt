/*
 * State update that drops any hover data and returns null whatever it receives.
 */
package elnovia.ui.components.editor

internal object ClearHoverDataFunction : (EditorHoverData?) -> EditorHoverData? {
  override fun invoke(it: EditorHoverData?): EditorHoverData? = null
}
