package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import fleet.compose.foundation.input.InputEvent
import elnovia.model.Propagate
import elnovia.ui.events.HandlerScope
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.extensions.getKey
import elnovia.windowManagement.extensions.getWindowKeyboardInputState
import elnovia.windowManagement.extensions.isModifierKey

private class TooltipHostKeyHandler(
  private val tooltipState: MutableState<TooltipState>,
) : (HandlerScope, InputEvent) -> Propagate {
  override fun invoke(inputHandler: HandlerScope, inputEvent: InputEvent): Propagate {
    if (inputEvent is InputEvent.RawKeyboardInput) {
      // Any non-modifier key press hides the tooltip
      if (inputEvent.keyboardInputEvent.getWindowKeyboardInputState() == ElementState.Pressed && !inputEvent.keyboardInputEvent.getKey().isModifierKey()) {
        tooltipState.value = tooltipState.value.copy(shown = false)
      }
    }
    return Propagate.CONTINUE
  }
}
