package elnovia.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.ElnoviaContext
import elnovia.model.Propagate
import elnovia.remember
import elnovia.ui.events.HandlerScope
import elnovia.ui.withModifier
import elnovia.windowManagement.api.ElementState
import fleet.compose.theme.components.modifiers.clickable as clickableModifier

private const val DOUBLE_CLICK_MILLIS = 500L

/** [content] calling [onClick] on a left click, and [onDoubleClick] as well on the second click of a double click. */
fun ElnoviaContext.clickable(
  onClick: HandlerScope.(PointerInputChange) -> Unit,
  onDoubleClick: (HandlerScope.(PointerInputChange) -> Unit)? = null,
  propagate: Propagate = Propagate.STOP,
  content: ElnoviaContext.() -> Unit,
) {
  val lastClick = remember { longArrayOf(Long.MIN_VALUE / 2) }
  val handler: HandlerScope.(PointerInputChange) -> Unit = { change ->
    onClick(change)
    if (onDoubleClick != null && change.uptimeMillis - lastClick[0] <= DOUBLE_CLICK_MILLIS) {
      lastClick[0] = Long.MIN_VALUE / 2
      onDoubleClick(change)
    } else lastClick[0] = change.uptimeMillis
  }
  withModifier(Modifier.clickableModifier(if (onDoubleClick == null) onClick else handler, propagate), content)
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
