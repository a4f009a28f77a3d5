package elnovia.ui.components

import androidx.compose.ui.focus.FocusProperties

private val TextInputFocusProperties: FocusProperties.() -> Unit = {
  canFocus = true
}

/** Lets the text input's focus target take the focus. */
internal val textInputFocusProperties: FocusProperties.() -> Unit get() = TextInputFocusProperties
