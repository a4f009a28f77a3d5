/*
 * Default focus decoration, which runs the given content unchanged and adds nothing around it.
 */
package elnovia.ui.components

private val TextInputFocusBlock: FocusTargetScope.(FocusTargetScope.() -> Unit) -> Unit = {
  it()
}
