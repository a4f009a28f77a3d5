/*
 * A single stateless instance that marks any focus properties it receives as focusable.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.focus.FocusProperties

private object EditorFocusPropertiesSetter : (FocusProperties) -> Unit {

  override fun invoke(focusProperties: FocusProperties) {
    focusProperties.canFocus = true
  }
}
