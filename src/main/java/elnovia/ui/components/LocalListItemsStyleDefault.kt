/*
 * Singleton function object returning ListItemsStyle.Rectangular on every invocation, with no
 * arguments.
 */
package elnovia.ui.components

internal object LocalListItemsStyleDefault : () -> ListItemsStyle {
    override fun invoke(): ListItemsStyle {
        return ListItemsStyle.Rectangular
    }

}
