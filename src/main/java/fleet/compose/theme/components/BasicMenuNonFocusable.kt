/*
 * Focus properties that stop a menu element from taking focus.
 */
package fleet.compose.theme.components

import androidx.compose.ui.focus.FocusProperties

private val BasicMenuNonFocusable: FocusProperties.() -> Unit = {
  canFocus = false
}
