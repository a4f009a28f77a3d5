package elnovia.ui.components.tree

import elnovia.ui.core.ScrollState

private object TreeViewScrollState : () -> ScrollState {
  override fun invoke(): ScrollState = ScrollState.empty()
}
