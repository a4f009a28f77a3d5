/*
 * Renders the rows of a filtered list inside an ElnoviaContext and wires scroll commands to their
 * positions. Each call reads the list's focus state, selects the first item when needed, and
 * derives whether search data is present. It then runs the layout algorithm over the list size
 * with a per-index row renderer. The position function the algorithm returns is stored in the
 * shared itemVerticalPositionFn state before setupScrollCommand uses it. So the assignment must
 * stay ahead of that call.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalDensity
import fleet.compose.theme.components.ScrollTarget
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.memo
import elnovia.model.components.ListScrollCommand
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.focusState
import elnovia.windowManagement.api.Window

internal class InnerListContentScope(
  private val filteredListModel: ListModel,
  private val algorithm: ElnoviaContext.(Int, ElnoviaContext.(Int) -> Unit) -> (Int) -> Float,
  private val listActions: ListActions,
  private val window: Window,
  private val scrollCommandState: StateCell<ListScrollCommand?>,
  private val scrollTarget: ScrollTarget,
  private val containerHeight: () -> Float,
  private val innerListContent: FocusTargetScope,
  private val itemVerticalPositionFn: MutableState<((Int) -> Float)?>
) : (ElnoviaContext) -> Unit {
  override fun invoke(scope: ElnoviaContext) {
    val listFocusState = scope.focusState()
    scope.selectFirstItemWhenNeeded(filteredListModel)
    // True whenever the list's searchData reads non-null, regardless of how many matches it holds;
    // every row receives the same flag.
    val hasSearchResults: Boolean = scope.memo {
      read(filteredListModel.searchData) != null
    }

    val nth = filteredListModel.nth
    // The layout algorithm renders the rows and yields the index-to-position function used for scrolling.
    itemVerticalPositionFn.value = scope.algorithm(filteredListModel.size) { index ->
      listItemRow(index, nth, filteredListModel, listFocusState, listActions, window, hasSearchResults, innerListContent)
    }
    // The non-null assertion holds because the assignment above always stores the algorithm's
    // non-null result just before this call.
    scope.setupScrollCommand(
      scrollCommandState,
      filteredListModel.index,
      scrollTarget,
      scope.getCurrent(LocalDensity),
      filteredListModel.nth,
      itemVerticalPositionFn.value!!,
      containerHeight
    )
  }
}
