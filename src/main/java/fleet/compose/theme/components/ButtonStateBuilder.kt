package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ElnoviaContext

// Derives the visual button state and passes it with the focus state to the builder
internal fun ButtonStateBuilder(
  enabled: Boolean,
  buttonBuilder: ElnoviaContext.(state: ButtonState, focusState: FocusState) -> Unit,
  isPressed: MutableState<Boolean>,
  isHovered: MutableState<Boolean>,
  focusState: MutableState<FocusState>,
): ElnoviaContext.() -> Unit = {
  buttonBuilder(
    if (!enabled) {
      ButtonState.Disabled
    }
    else if (isPressed.value && isHovered.value) {
      ButtonState.Pressed
    }
    else if (isHovered.value) {
      ButtonState.Hovered
    }
    else {
      ButtonState.Active
    },
    focusState.value,
  )
}
