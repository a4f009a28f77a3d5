package elnovia.ui.components.tree

import elnovia.model.components.TreeState

/** Clears the recently toggled path once the slide animation is done. */
internal object TreeSlideProgressReset : (TreeState) -> TreeState {
  override fun invoke(state: TreeState) = state.copy(recentlyToggled = null)
}
