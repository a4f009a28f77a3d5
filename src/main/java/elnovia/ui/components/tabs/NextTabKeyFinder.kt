/*
 * Maps the active tab key to the key of the tab after it.
 */
package elnovia.ui.components.tabs

internal class NextTabKeyFinder(
    private val tabs: List<Tab<*>>,
) : (Any?) -> Any? {
    override fun invoke(activeTabKey: Any?): Any? {
        // A key not in the list gives -1, which becomes index 0, the first tab.
        val currentTabIndex = tabs.indexOfFirst { activeTabKey == it.key }
        // wraps around past the last tab
        val nextTabIndex = (currentTabIndex + 1).mod(tabs.size)
        val nextTab = tabs[nextTabIndex]
        return nextTab.key
    }
}
