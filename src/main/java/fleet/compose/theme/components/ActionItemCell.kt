/*
 * Renders a text menu item through actionItemCell as an action whose handler does nothing.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts

internal class ActionItemCell(
    private val item: MenuItem,
) : (ElnoviaContext, ListItemOpts) -> Unit
{
    override fun invoke(receiver: ElnoviaContext, opts: ListItemOpts)
    {
        // The item must be a MenuItem.Text, or the cast throws ClassCastException.
        receiver.actionItemCell(
            item = MenuItem.Action(
                (item as MenuItem.Text).text,
                false,
                actionHandler = NoOpActionHandler,
            ),
            opts = opts,
        )
    }
}
