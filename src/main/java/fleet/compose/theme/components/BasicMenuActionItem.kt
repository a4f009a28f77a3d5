/*
 * Renders a menu item as an action list cell, passing the list options on to actionItemCell.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts

private class BasicMenuActionItem(private val item: MenuItem) : (ElnoviaContext, ListItemOpts) -> Unit {
  override fun invoke(context: ElnoviaContext, opts: ListItemOpts) {
    context.actionItemCell(item as MenuItem.Action, opts)
  }
}
