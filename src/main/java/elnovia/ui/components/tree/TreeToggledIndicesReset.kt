package elnovia.ui.components.tree

import elnovia.model.components.TreeState

/** Clears the recently toggled path. */
internal object TreeToggledIndicesReset : (TreeState) -> TreeState {
  override fun invoke(state: TreeState) = state.copy(recentlyToggled = null)
}
