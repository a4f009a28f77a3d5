/*
 * Maps the active tab key to the key of the tab before it.
 */
package elnovia.ui.components.tabs

internal class PrevTabKeyFinder(
    private val tabs: List<Tab<*>>,
) : (Any?) -> Any? {
    override fun invoke(activeTabKey: Any?): Any? {
        val currentTabIndex = tabs.indexOfFirst { activeTabKey == it.key }
        // wraps around before the first tab
        val nextTabIndex = (currentTabIndex - 1).mod(tabs.size)
        val nextTab = tabs[nextTabIndex]
        return nextTab.key
    }
}
