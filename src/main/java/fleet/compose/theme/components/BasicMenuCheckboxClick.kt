/*
 * Pointer handler that toggles a checkbox menu item by passing the negation of its current state
 * to onChange.
 */
package fleet.compose.theme.components

import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.ui.events.HandlerScope

private class BasicMenuCheckboxClick(private val item: MenuItem) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(handlerScope: HandlerScope, pointerInputChange: PointerInputChange) {
    // The item must be a CheckboxAction; any other MenuItem throws here.
    val action = item as MenuItem.CheckboxAction
    action.onChange(!action.state())
  }
}
