package elnovia.ui.components.list

import elnovia.ReadScope

internal object AlwaysVisibleLens : (ReadScope, Any?) -> Boolean {
  override fun invoke(scope: ReadScope, p1: Any?): Boolean = true
}
