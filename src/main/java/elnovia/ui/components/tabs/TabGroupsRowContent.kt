/*
 * Places the left tab group, a weighted spacer and the right tab group in one row, so the spacer
 * pushes the right group toward the far end. Both groups read and update the same active-key
 * state.
 */
package elnovia.ui.components.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier

import elnovia.StateCell
import elnovia.impl.Runtime

internal class TabGroupsRowContent(
    val leftTabs: List<Tab>,
    val activeTabKeyState: StateCell<Any?>,
    val rightTabs: List<Tab>
) : (RowScope) -> Unit {
    override fun invoke(context: RowScope) {
        Runtime.enterScope(context, 1914)
        tabGroup(context, leftTabs, activeTabKeyState)
        Runtime.exitScope(context)
        Runtime.enterScope(context, 1915)
        // Weight 1 lets the spacer take the leftover width between the two groups.
        Spacer(context, with(context) { Modifier.weight(1F) })
        Runtime.exitScope(context)
        Runtime.enterScope(context, 1916)
        tabGroup(context, rightTabs, activeTabKeyState)
        Runtime.exitScope(context)
    }
}
