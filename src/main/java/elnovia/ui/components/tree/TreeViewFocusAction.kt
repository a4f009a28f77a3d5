package elnovia.ui.components.tree

import elnovia.ui.components.FocusTargetScope

private object TreeViewFocusAction : (FocusTargetScope, (FocusTargetScope) -> Unit)  -> Unit{
  override fun invoke(scope: FocusTargetScope, action: (FocusTargetScope) -> Unit) {
    action(scope)
  }
}
