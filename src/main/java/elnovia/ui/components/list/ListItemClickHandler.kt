/*
 * Wires a list item's input and rendering: invoking it makes primary and secondary click actions,
 * registers them through the context's clickable, and attaches pointer Move and Exit handlers
 * inside that scope. Both pointer handlers get the same hoveredState, which is also read when the
 * item's options are built. Inside the resulting modifier it memoizes a search matcher and a
 * ListItemOpts snapshot of focus, hover, selection and cursor state, then renders the item's
 * content with them.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import fleet.compose.theme.text.TextMatching
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.memo
import elnovia.ui.withModifier
import elnovia.ui.components.clickable
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.focusNode
import elnovia.windowManagement.api.Window

internal class ListItemClickHandler(
    private val listFocusState: Cell<Boolean>,
    private val listItem: ListItem,
    private val filteredListModel: ListModel<*>,
    private val listItemKey: Any?,
    private val listActions: ListActions,
    private val listItemSelectable: Boolean,
    private val window: Window,
    private val hasSearchResults: Boolean,
    private val focusTargetScope: FocusTargetScope,
    private val hoveredState: MutableState<Boolean>,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        val primaryClick = ListItemClickAction(listFocusState, focusTargetScope, listItem, filteredListModel, listItemKey, listActions)
        val secondaryClick = ListItemSecondaryClickAction(listItem, listFocusState, focusTargetScope, listActions)
        context.clickable(primaryClick, secondaryClick) {
            // The focus node comes from the clickable scope, so the Move handler gets the node of
            // this clickable item.
            val itemFocusNode = this.focusNode
            val modifier = Modifier
                .onPointerEvent(
                    PointerEventType.Move,
                    onEvent = (ListItemPointerMove(filteredListModel, listItemKey, listItemSelectable, itemFocusNode, listItem, listActions, hoveredState))
                )
                .onPointerEvent(
                    PointerEventType.Exit,
                    onEvent = (ListItemPointerExit(filteredListModel, window, hoveredState, listItemKey, listItemSelectable))
                )
            withModifier(modifier) {
                // The matcher is null when there are no search results. Otherwise it is the search
                // data's matcher for items that match, and NoOpMatcher for items that don't; it is
                // also null if searchData reads as null.
                val matcher: TextMatching.Matcher? = if (hasSearchResults) {
                    memo {
                        val matchesSearch = memo(MatchesSearch(filteredListModel, listItemKey))
                        if (matchesSearch) {
                            read(filteredListModel.searchData)?.matcher
                        } else NoOpMatcher
                    }
                } else null
                // Example: with key "b", cursorKey "b" and selection {"a"}, the item is built as
                // not selected but under the cursor. The fifth flag is the inverse of
                // updateSelectionWithCursor.
                val opts = memo {
                    val listState = read(filteredListModel.state)
                    ListItemOpts(
                        read(listFocusState),
                        hoveredState.value,
                        listState.selection.contains(listItemKey),
                        listState.cursorKey == listItemKey,
                        !filteredListModel.options.updateSelectionWithCursor,
                        matcher,
                    )
                }
                listItem.content.invoke(this, opts)
            }
        }
    }
}
