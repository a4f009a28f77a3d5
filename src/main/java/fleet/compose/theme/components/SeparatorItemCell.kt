/*
 * A list cell renderer that ignores its options and draws a separator through the context.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts

internal object SeparatorItemCell : (ElnoviaContext, ListItemOpts) -> Unit
{
    override fun invoke(receiver: ElnoviaContext, it: ListItemOpts)
    {
        receiver.separatorItemCell()
    }
}
