/*
 * Forwards the direction, stretch policy, options and split state unchanged to splitView and
 * supplies the pane content as a keyed closure around InnerMainDetailSplitViewBody. T is the item
 * type shared by the selection, navigation and detail callbacks, and navigateDetailItem takes a
 * nullable second item.
 */
package elnovia.ui.components

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.components.split.SplitDirection
import elnovia.ui.components.split.SplitViewOptions
import elnovia.ui.components.split.StretchPolicy
import elnovia.ui.components.split.splitView

// Lays the main and detail panes of InnerMainDetail out in a split view.
internal class InnerMainDetailSplitView<T>(
    private val direction: SplitDirection,
    private val stretchPolicy: StretchPolicy,
    private val splitViewOptions: SplitViewOptions,
    private val splitState: StateCell,
    private val mainContent: ((ElnoviaContext) -> Unit) -> Unit,
    private val isDetailVisible: StateCell,
    private val getSelectedMainItem: (T) -> Unit,
    private val navigateDetailItem: (T, T?) -> Unit,
    private val detailContent: (T, (T) -> Unit, (ElnoviaContext) -> Unit) -> Unit,
    private val emptyStateText: String,
    private val innerMainDetail: FocusTargetScope,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext): Unit {
        // This enterScope and the exitScope after splitView use the same context, so the whole
        // splitView call runs inside this scope.
        Runtime.enterScope(context, 1312)
        // innerMainDetail is passed to the body but is not in the key array.
        context.splitView(
            direction,
            stretchPolicy,
            splitViewOptions,
            splitState,
            // the split content is keyed on every value it captures
            content = Runtime.closure(arrayOf<Any?>(mainContent, isDetailVisible, getSelectedMainItem, navigateDetailItem, detailContent, emptyStateText), InnerMainDetailSplitViewBody<T>(mainContent, isDetailVisible, getSelectedMainItem, navigateDetailItem, detailContent, emptyStateText, innerMainDetail))
        )
        Runtime.exitScope(context)
    }
}
