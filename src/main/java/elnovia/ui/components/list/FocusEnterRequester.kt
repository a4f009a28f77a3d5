/*
 * Decides focus entry: Enter yields the default requester, every other direction cancels, and the
 * enabled flag is ignored.
 */
package elnovia.ui.components.list

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester

internal object FocusEnterRequester : (FocusDirection, Boolean) -> FocusRequester {
    override fun invoke(focusDirection: FocusDirection, enabled: Boolean) =
        if (focusDirection == FocusDirection.Enter) FocusRequester.Default else FocusRequester.Cancel
}
