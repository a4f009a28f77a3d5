/*
 * State-update function that ignores the previous ActionContext and returns whatever the
 * collector's collectActionContext() produces, calling it anew on every invocation.
 */
package elnovia.ui.components.list

import fleet.compose.theme.ActionContextCollector
import elnovia.model.ActionContext

class SpeedSearchActionContext(private val actionContextCollector: ActionContextCollector) : (ActionContext?) -> ActionContext? {
  override fun invoke(previous: ActionContext?): ActionContext? = actionContextCollector.collectActionContext()
}
