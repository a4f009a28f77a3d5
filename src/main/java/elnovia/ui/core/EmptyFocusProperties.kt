/*
 * A shared no-op properties block that leaves every focus property unchanged.
 */
package elnovia.ui.core

import androidx.compose.ui.focus.FocusProperties

internal object EmptyFocusProperties : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {}
}
