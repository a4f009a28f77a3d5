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
