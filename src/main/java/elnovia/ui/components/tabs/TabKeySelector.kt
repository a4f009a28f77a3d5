/*
 * Update function that ignores the previous value and always returns this tab's key.
 */
package elnovia.ui.components.tabs

internal class TabKeySelector(
    val tab: Tab
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = tab.key
}
