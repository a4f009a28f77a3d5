package fleet.compose.theme.components

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import elnovia.ElnoviaContext
import elnovia.ui.core.OverlayHost
import elnovia.ui.events.inputHandler
import elnovia.ui.withModifier
import fleet.compose.foundation.focusData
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

/**
 * Hosts the tooltips of [content]: holds their state, shows them above the content, and hides the
 * shown one on any key press. The window root puts it around everything else.
 */
fun ElnoviaContext.TooltipHost(content: ElnoviaContext.() -> Unit) {
  val tooltipState = rememberTooltipState()
  CompositionLocalProvider(LocalTooltipState provides tooltipState) {
    withModifier(Modifier.focusData { inputHandler(TooltipHostKeyHandler(tooltipState)) }) {
      OverlayHost(TooltipOverlayHost, content)
    }
  }
}
