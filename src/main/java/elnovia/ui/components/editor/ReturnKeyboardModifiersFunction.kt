/*
 * State update that replaces whatever modifiers are stored with the keyboard modifiers given at
 * construction.
 */
package elnovia.ui.components.editor

import elnovia.windowManagement.api.ModifiersState

internal class ReturnKeyboardModifiersFunction(val keyboardModifiers: ModifiersState) : (ModifiersState) -> ModifiersState {
  override fun invoke(it: ModifiersState): ModifiersState {
    return keyboardModifiers
  }
}
