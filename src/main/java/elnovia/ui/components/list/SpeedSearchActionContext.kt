package elnovia.ui.components.list

import fleet.compose.theme.ActionContextCollector
import elnovia.model.ActionContext

class SpeedSearchActionContext(private val actionContextCollector: ActionContextCollector) : (ActionContext?) -> ActionContext? {
  override fun invoke(p1: ActionContext?): ActionContext? = actionContextCollector.collectActionContext()
}
