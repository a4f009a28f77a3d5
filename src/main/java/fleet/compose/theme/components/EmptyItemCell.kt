/*
 * A list cell renderer whose invoke draws nothing and ignores both the context and the options.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts

internal object EmptyItemCell : (ElnoviaContext, ListItemOpts) -> Unit
{
    override fun invoke(box: ElnoviaContext, cell: ListItemOpts)
    {
       // do nothing, empty item
    }
}
