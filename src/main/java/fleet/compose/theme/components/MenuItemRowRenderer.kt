/*
 * Renders a single clickable menu item row: it first resolves the cell colours for the row's list
 * state, then passes clickable two closures, one capturing the item and a content closure
 * capturing the colours and the item.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.ui.components.clickable
import elnovia.ui.components.list.ListItemOpts

internal class MenuItemRowRenderer(private val item: MenuItem) :
    (ElnoviaContext, ListItemOpts) -> Unit {
    override operator fun invoke(context: ElnoviaContext, opts: ListItemOpts) {
        elnovia.impl.Runtime.enterScope(context, 646)
        val colors = menuItemCellColors(context, opts, true)
        elnovia.impl.Runtime.exitScope(context)
        elnovia.impl.Runtime.enterScope(context, 650)
        clickable(
            context,
            elnovia.impl.Runtime.closure(arrayOf<Any?>(item), MenuItemHoverAction(item)),
            content = elnovia.impl.Runtime.closure(arrayOf<Any?>(colors, item), MenuItemClickAction(colors, item))
        )
        elnovia.impl.Runtime.exitScope(context)
    }
}
