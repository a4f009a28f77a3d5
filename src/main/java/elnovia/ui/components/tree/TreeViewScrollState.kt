package elnovia.ui.components.tree

import elnovia.ui.core.ScrollState

private object TreeViewScrollState : () -> ScrollState {
  override fun invoke(): ScrollState = ScrollState.empty()
}

/** A tree view's scroll state, at first unscrolled. */
internal val treeViewScrollState: () -> ScrollState = TreeViewScrollState
