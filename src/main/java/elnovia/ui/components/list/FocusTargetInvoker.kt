package elnovia.ui.components.list

import elnovia.ui.components.FocusTargetScope

internal object FocusTargetInvoker : (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit {
  override fun invoke(innerListContent: FocusTargetScope, value: (FocusTargetScope) -> Unit) {
    value(innerListContent)
  }
}
