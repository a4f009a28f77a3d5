/*
 * Draws a header's name in the themed secondary text color, then its right icon, if there is one,
 * after a 4dp spacer.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

internal class MenuHeaderRowContent(
    private val item: MenuItem,
    private val colors: ItemCellColors,
) : (RowScope) -> Unit
{
    override fun invoke(row: RowScope)
    {
        // Weight with fill set to false lets a long name shrink to leave room for the icon,
        // without stretching a short one.
        row.UiText(
            text = (item as MenuItem.Header).name,
            color = row.theme[ThemeKeys.textSecondary],
            style = TextStyleKeys.default,
            modifier = with(row) { Modifier.weight(1f, fill = false) },
        )
        // The spacer and the icon are both skipped when rightIcon is null.
        item.rightIcon?.let {
            row.Spacer(Modifier.width(4.dp))
            row.Icon(it, palette = colors.palette)
        }
    }
}
