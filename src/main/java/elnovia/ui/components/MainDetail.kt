package elnovia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.unit.Dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.impl.Runtime
import elnovia.remember
import elnovia.state
import elnovia.ui.components.list.ListActions
import elnovia.ui.components.list.ListModel
import elnovia.ui.components.list.listCursor
import elnovia.ui.components.split.SplitDirection
import elnovia.ui.components.split.SplitViewOptions
import elnovia.ui.components.split.StretchPolicy
import elnovia.ui.components.split.splitView
import elnovia.ui.withModifier
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.modifiers.clickable
import elnovia.ReadScope

/**
 * The items of [listModel] (under an optional [mainHeaderContent]) beside a detail pane that shows
 * [detailContent] of the cursor item, or [emptyStateText] with none; a splitter between them moves.
 * [detailContent] gets the item and a function that selects another item, as a click on it does.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ElnoviaContext.MainDetail(
  listModel: ListModel<T>,
  modifier: Modifier = Modifier,
  direction: SplitDirection = SplitDirection.Horizontal,
  stretchPolicy: StretchPolicy = StretchPolicy.Second,
  splitViewOptions: SplitViewOptions = SplitViewOptions(),
  splitState: StateCell<Dp?> = state { null },
  isDetailVisible: StateCell<Boolean> = state(MainDetailIsDetailVisibleDefault),
  emptyStateText: String = "Nothing to show",
  mainHeaderContent: (ElnoviaContext.() -> Unit)? = null,
  mainDecorationBox: FocusTargetScope.(FocusTargetScope.() -> Unit) -> Unit = MainDetailDecorationBoxDefault,
  detailContent: ElnoviaContext.(item: T, navigate: (T) -> Unit) -> Unit,
) {
  val mainFocusRequester = remember { FocusRequester() }
  val focusStateDelegate = remember { mutableStateOf<FocusState>(FocusStateImpl.Inactive) }
  val mainDecoration = MainDetailFocusTarget(mainFocusRequester, mainDecorationBox, focusStateDelegate)
  val navigate: (T) -> Unit = { item ->
    (0 until listModel.size).map { listModel.nth(ReadScope.Empty, it) }.firstOrNull { it.item == item }?.let(ListActions(listModel)::moveTo)
  }
  // Read here, not in the detail pane: a change seen only inside the pane's boundary is not redrawn.
  val item = listCursor(listModel)
  withModifier(modifier) {
    splitView(direction, stretchPolicy, splitViewOptions, splitState) {
      first {
        withModifier(Modifier.fillMaxSize().clickable(InnerMainDetailFocusOnClick(mainFocusRequester), propagate = Propagate.CONTINUE)) {
          // The decoration makes the focus target; the list reaches it through this scope.
          val innerMainDetail = object : FocusTargetScope, ElnoviaContext by this {
            override val focusRequester: FocusRequester = mainFocusRequester
            override val focusState: FocusState? get() = focusStateDelegate.value
          }
          Column(Modifier.fillMaxSize()) {
            mainHeaderContent?.let { InnerMainDetailHeaderLayout(it)(this) }
            mainDecoration(innerMainDetail) {
              Runtime.closure(arrayOf(listModel), InnerMainDetailDecoratedList(InnerMainDetailDecorationBoxDefault, listModel, innerMainDetail))(this)
            }
          }
        }
      }
      second(isDetailVisible) {
        if (item != null) detailContent(item.item as T, navigate)
        else Box(Modifier.fillMaxSize(), Alignment.Center) { UiText(emptyStateText) }
      }
    }
  }
}
