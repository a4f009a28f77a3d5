/*
 * Wraps the tab row in a horizontal scroll container with a thin scroll bar, driven by the scroll
 * state cell supplied by the caller. The tab lists and the active-key state pass through unchanged
 * to the row content.
 */
package elnovia.ui.components.tabs

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.ui.components.scroll
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.thinScrollBarThickness

internal class ScrollWrapperContent(
    val scrollState: StateCell<Any?>,
    val leftTabs: List<Tab>,
    val activeTabKeyState: StateCell<Any?>,
    val rightTabs: List<Tab>
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        val direction = ScrollDirection.HORIZONTAL
        val thickness = thinScrollBarThickness
        Runtime.enterScope(context, 1918)
        val captured = arrayOf<Any?>(leftTabs, activeTabKeyState, rightTabs)
        // This class only forwards scrollState to scroll and never reads or writes it itself.
        scroll(
            context,
            direction,
            scrollBarThickness = thickness,
            state = scrollState,
            content = Runtime.closure(captured, ScrollContentRow(leftTabs, activeTabKeyState, rightTabs))
        )
        Runtime.exitScope(context)
    }
}
