package elnovia.ui.components

import androidx.compose.ui.focus.FocusProperties

private val TextInputFocusProperties: FocusProperties.() -> Unit = {
  canFocus = true
}
