/*
 * Lays out the tabs inside the scroll area as a vertically centred row, padded at both ends
 * according to the current tab style. The row's content is the left tab group, a flexible spacer
 * and the right tab group.
 */
package elnovia.ui.components.tabs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.components.IslandsLayoutLocals
import elnovia.ui.components.TabsStyle

internal class ScrollContentRow(
    val leftTabs: List<Tab>,
    val activeTabKeyState: StateCell<Any?>,
    val rightTabs: List<Tab>
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        val tabsStyle: TabsStyle = context.getCurrent(IslandsLayoutLocals.LocalTabsStyle)
        // The old tab style has no horizontal padding around the tab groups
        val padding = (if (tabsStyle == TabsStyle.Old) 0 else 6).dp
        val alignment = Alignment.CenterVertically
        // With any style other than Old, the row gets 6.dp at the start and the end, and its
        // vertical padding stays zero.
        val modifier = Modifier.padding(start = padding, end = padding)
        Runtime.enterScope(context, 1917)
        // These captured values are passed to Runtime.closure together with the content lambda,
        // and they are the same three values the lambda is built from.
        val captured = arrayOf<Any?>(leftTabs, activeTabKeyState, rightTabs)
        Row(
            context,
            modifier = modifier,
            verticalAlignment = alignment,
            content = Runtime.closure(captured, TabGroupsRowContent(leftTabs, activeTabKeyState, rightTabs))
        )
        Runtime.exitScope(context)
    }
}
