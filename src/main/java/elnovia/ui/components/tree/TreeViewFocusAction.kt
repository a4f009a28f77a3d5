package elnovia.ui.components.tree

import elnovia.ui.components.FocusTargetScope

private object TreeViewFocusAction : (FocusTargetScope, (FocusTargetScope) -> Unit)  -> Unit{
  override fun invoke(scope: FocusTargetScope, action: (FocusTargetScope) -> Unit) {
    action(scope)
  }
}

/** The decoration of a tree view that adds nothing around its content. */
internal val treeViewFocusAction: (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit = TreeViewFocusAction
