/*
 * Renders a menu header cell by laying out a padded row and handing its children to MenuHeaderRow
 * with the same item and colors.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import elnovia.ElnoviaContext
import elnovia.ui.components.list.ListItemOpts

internal class MenuHeaderItemCell(
    private val item: MenuItem,
) : (ElnoviaContext, ListItemOpts) -> Unit
{
    override fun invoke(receiver: ElnoviaContext, opts: ListItemOpts)
    {
        // Enabled is passed as false whatever the options say.
        val colors = receiver.menuItemCellColors(opts, enabled = false)
        // Height is at least the default icon height, width follows the widest intrinsic content,
        // and 40dp separates the header row from any tail text.
        receiver.Row(
            modifier = Modifier.padding(menuItemPadding)
                .heightIn(min = receiver.defaultIconSize.height)
                .width(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(40.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = MenuHeaderRow(item, colors)
        )
    }
}
