/*
 * Makes the clicked tab active by updating the shared active-key cell with a selector that yields
 * this tab's key, and ignores the pointer event itself.
 */
package elnovia.ui.components.tabs

import androidx.compose.ui.input.pointer.PointerInputChange

import elnovia.StateCell
import elnovia.ui.events.HandlerScope

internal class TabClickHandler(
    val activeTabKeyState: StateCell<Any?>,
    val tab: Tab
) : (HandlerScope, PointerInputChange) -> Unit {
    override fun invoke(handlerScope: HandlerScope, change: PointerInputChange) {
        activeTabKeyState.update(TabKeySelector(tab))
    }
}
