/*
 * Singleton function object returning TabsStyle.Old on every invocation, with no arguments.
 */
package elnovia.ui.components

internal object LocalTabsStyleDefault : () -> TabsStyle {
    override fun invoke(): TabsStyle {
        return TabsStyle.Old
    }
}
