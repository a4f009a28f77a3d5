package fleet.compose.foundation.input

import elnovia.model.FocusDataKey
import elnovia.model.MultiValueOrderedDataKey
import elnovia.model.Propagate
import elnovia.ui.events.HandlerScope
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.extensions.WindowEvent

/** A raw input event that the input handlers on the focus path see before keymap and text handling. */
sealed class InputEvent {
  class RawKeyboardInput(val keyboardInputEvent: Event<WindowEvent.KeyboardInput>) : InputEvent()
  class RawCharacterTyped(val characterTypedEvent: Event<WindowEvent.KeyTyped>) : InputEvent()
  class ModifiersChanged(val state: ModifiersState) : InputEvent()
}

/** The input handlers on the focus path, outermost first. */
val inputHandlerKey: FocusDataKey<HandlerScope.(InputEvent) -> Propagate, List<HandlerScope.(InputEvent) -> Propagate>> =
  MultiValueOrderedDataKey("inputHandler")
