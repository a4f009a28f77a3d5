/*
 * Singleton function object returning MenuItemsStyle.Rectangular on every invocation, with no
 * arguments.
 */
package elnovia.ui.components

internal object LocalMenuItemsStyleDefault : () -> MenuItemsStyle {
    override fun invoke(): MenuItemsStyle {
        return MenuItemsStyle.Rectangular
    }

}
