/*
 * Fills a row with the scrollable tab area, weighted 1 so it takes the width the row leaves over.
 * An optional suffix follows, drawn directly in the same row scope.
 */
package elnovia.ui.components.tabs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier

import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.withModifier

internal class TabBarRowContent(
    val scrollState: StateCell<Any?>,
    val leftTabs: List<Tab>,
    val activeTabKeyState: StateCell<Any?>,
    val rightTabs: List<Tab>,
    val tabBarSuffix: ((RowScope) -> Unit)?
) : (RowScope) -> Unit {
    override fun invoke(context: RowScope) {
        Runtime.enterScope(context, 1919)
        val modifier = with(context) { Modifier.weight(1F) }
        val captured = arrayOf<Any?>(scrollState, leftTabs, activeTabKeyState, rightTabs)
        withModifier(
            context,
            modifier,
            Runtime.closure(captured, ScrollWrapperContent(scrollState, leftTabs, activeTabKeyState, rightTabs))
        )
        Runtime.exitScope(context)
        // The suffix is invoked outside the tracked scope, and when it is null nothing follows the
        // tab area.
        tabBarSuffix?.invoke(context)
    }
}
