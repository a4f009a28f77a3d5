package fleet.compose.theme.components

import kotlinx.coroutines.CoroutineScope
import elnovia.model.ActionContext
import elnovia.model.Propagate
import elnovia.ui.events.HandlerScope

// Runs the click handler for the activating action and stops further propagation
internal fun ButtonActivationAction(
  onClick: (HandlerScope) -> Unit
): CoroutineScope.(ActionContext) -> Propagate = { actionContext ->
  onClick(HandlerScope(actionContext))
  Propagate.STOP
}
