package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import fleet.compose.theme.testData
import elnovia.ElnoviaContext
import elnovia.ui.core.ANCHOR_TEST_DATA_KEY
import elnovia.ui.core.focusNode
import elnovia.ui.withModifier

// Tags the button with its focus node as test anchor data, then builds its content
internal fun ButtonModifierBuilder(
  enabled: Boolean,
  buttonBuilder: ElnoviaContext.(state: ButtonState, focusState: FocusState) -> Unit,
  isPressed: MutableState<Boolean>,
  isHovered: MutableState<Boolean>,
  focusState: MutableState<FocusState>,
): ElnoviaContext.() -> Unit = {
  withModifier(
    Modifier.testData(
      ANCHOR_TEST_DATA_KEY,
      focusNode,
    ),
    ButtonStateBuilder(
      enabled = enabled,
      buttonBuilder = buttonBuilder,
      isPressed = isPressed,
      isHovered = isHovered,
      focusState = focusState,
    ),
  )
}
