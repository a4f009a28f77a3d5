/*
 * Renders a list model's InnerList inside a FocusTargetScope, forwarding the held scroll state
 * cell and horizontal-stretch flag unchanged.
 */
package elnovia.ui.components.list

import elnovia.StateCell
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.ScrollState

internal class InnerListRender(
  private val listModel: ListModel<*>,
  private val scrollState: StateCell<ScrollState>,
  private val stretchHorizontally: Boolean
) : (FocusTargetScope) -> Unit {
  override fun invoke(focusTargetScope: FocusTargetScope) {
    focusTargetScope.InnerList(listModel, scrollState = scrollState, stretchHorizontally = stretchHorizontally)
  }
}
