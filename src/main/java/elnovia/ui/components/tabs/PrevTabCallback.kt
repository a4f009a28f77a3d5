/*
 * When the action runs, reads the tab list and the active-key cell through the action's
 * requirements, then moves the key back one tab.
 */
package elnovia.ui.components.tabs

import elnovia.StateCell
import elnovia.model.PerformScope
import elnovia.model.Requirement

internal class PrevTabCallback(
    private val tabsKey: Requirement<List<Tab<*>>>,
    private val activeTab: Requirement<StateCell<*>>,

    ) : (PerformScope) -> Unit {

    override fun invoke(scope: PerformScope) {
        val tabs = scope.getValue(tabsKey)
        // An empty list is skipped, which keeps PrevTabKeyFinder from taking a modulus by zero.
        if (tabs.isNotEmpty()) {
            val activeTabKeyState = scope.getValue(activeTab) as StateCell<Any?>
            activeTabKeyState.update(PrevTabKeyFinder(tabs))
        }
    }
}
