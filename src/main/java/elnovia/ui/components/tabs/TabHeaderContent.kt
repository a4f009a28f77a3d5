/*
 * Works out a tab's visual state from the active key, focus and hover, then renders its header
 * with that state.
 */
package elnovia.ui.components.tabs

import androidx.compose.runtime.State

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.focusState

internal class TabHeaderContent(
    val activeTabKey: Any?,
    val tab: Tab<*>,
    val isHovered: State<Boolean>
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        val tabState: TabState
        // The focus state is only looked up and read when this tab is the active one.
        if (this.activeTabKey == tab.key) {
            Runtime.enterScope(context, 1925)
            val focusState = focusState(context)
            Runtime.exitScope(context)
            // An active tab gets ActiveFocused when the focus state reads true, and Active
            // otherwise.
            tabState = if (context.read(focusState)) TabState.ActiveFocused else if (this.activeTabKey == tab.key) TabState.Active else if (this.isHovered.value) TabState.Hovered else TabState.Inactive
        } else {
            // Here the keys differ, so the result is Hovered while isHovered is true, and Inactive
            // otherwise.
            tabState = if (this.activeTabKey == tab.key) TabState.Active else if (this.isHovered.value) TabState.Hovered else TabState.Inactive
        }
        Runtime.enterScope(context, 1926)
        context.tabHeader(tabState, this.tab.header)
        Runtime.exitScope(context)
    }
}
