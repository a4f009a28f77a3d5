package fleet.compose.theme

import elnovia.model.ActionContext
import elnovia.ui.core.FocusNode
import elnovia.ui.core.actionContext

/** Collects the action context at the place of an [actionContextCollector] modifier, from handlers outside render. */
class ActionContextCollector {
  var connectedFocusNodeProvider: (() -> FocusNode)? = null

  fun collectActionContext(includeChildren: Boolean = false): ActionContext =
    actionContext(checkNotNull(connectedFocusNodeProvider) { "The collector is not in the composition" }(), includeChildren)
}
