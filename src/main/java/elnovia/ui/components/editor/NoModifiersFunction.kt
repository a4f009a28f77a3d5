/*
 * Supplier that always returns ModifiersState.NONE, whatever the real keyboard state is.
 */
package elnovia.ui.components.editor

import elnovia.windowManagement.api.ModifiersState

internal object NoModifiersFunction : () -> ModifiersState {
  override fun invoke(): ModifiersState {
    return ModifiersState.NONE
  }
}
