package elnovia.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.ElnoviaContext
import elnovia.model.Propagate
import elnovia.ui.events.HandlerScope
import elnovia.ui.withModifier
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.MouseButton
import fleet.compose.theme.components.modifiers.clickable as clickableModifier

/** [content] calling [onClick] on a left click, and [onSecondaryClick] on a right one. */
fun ElnoviaContext.clickable(
  onClick: HandlerScope.(PointerInputChange) -> Unit,
  onSecondaryClick: (HandlerScope.(PointerInputChange) -> Unit)? = null,
  propagate: Propagate = Propagate.STOP,
  content: ElnoviaContext.() -> Unit,
) {
  val primary = Modifier.clickableModifier(onClick, propagate)
  withModifier(if (onSecondaryClick == null) primary else primary.clickableModifier(onSecondaryClick, propagate, button = MouseButton.Right), content)
}

/** [scope] with [catching] called on each left press on it, before the handlers inside see it. */
fun ElnoviaContext.clickable(
  catching: HandlerScope.(PointerInputChange) -> Unit,
  propagate: Propagate = Propagate.STOP,
  scope: ElnoviaContext.() -> Unit,
) {
  withModifier(Modifier.clickableModifier(catching, propagate, ElementState.Pressed, pass = PointerEventPass.Initial), scope)
}

fun clickable(context: ElnoviaContext, onClick: HandlerScope.(PointerInputChange) -> Unit, content: ElnoviaContext.() -> Unit) =
  context.clickable(onClick, content = content)

/**
 * [scope] calling [handler] on a right-button press on it, and [catching] on one before the handlers
 * inside see it.
 */
fun ElnoviaContext.withRightMouseInput(
  handler: (HandlerScope.(PointerInputChange) -> Unit)? = null,
  catching: (HandlerScope.(PointerInputChange) -> Unit)? = null,
  propagate: Propagate = Propagate.STOP,
  scope: ElnoviaContext.() -> Unit,
) {
  var modifier: Modifier = Modifier
  if (catching != null) modifier = modifier.clickableModifier(catching, propagate, ElementState.Pressed, MouseButton.Right, PointerEventPass.Initial)
  if (handler != null) modifier = modifier.clickableModifier(handler, propagate, ElementState.Pressed, MouseButton.Right)
  withModifier(modifier, scope)
}
