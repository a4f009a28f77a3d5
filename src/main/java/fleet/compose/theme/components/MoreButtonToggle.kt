/*
 * Click handler for the more button: opens this row's submenu if it is closed, and clears the
 * shared state if it is open.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import elnovia.ui.events.HandlerScope

internal class MoreButtonToggle(
    private val isActive: Boolean,
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val index: Int
) : (HandlerScope) -> Unit {
    override operator fun invoke(scope: HandlerScope) {
        // isActive is captured at render time, so the toggle follows the state as last drawn.
        if (!isActive) {
            activeSubmenuState.value = ActiveSubmenuState(
                index,
                false,
                false,
                true
            )
        } else {
            activeSubmenuState.value = null
        }
    }
}
