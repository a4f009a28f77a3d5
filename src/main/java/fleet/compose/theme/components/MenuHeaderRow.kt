/*
 * Fills the header cell's row with a weighted inner row holding the name and icon, followed by the
 * optional tail text.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.modifiers.tooltip

/**
 * The item must be a MenuItem.Header, or both casts throw ClassCastException.
 */
internal class MenuHeaderRow(
    private val item: MenuItem,
    private val colors: ItemCellColors,
) : (RowScope) -> Unit
{
    override fun invoke(row: RowScope)
    {
        // the tooltip is only attached when the header has one
        val modifier = with(row) { Modifier.weight(1f) }.let { weighted ->
            (item as MenuItem.Header).tooltip?.let { weighted.tooltip(it) } ?: weighted
        }
            // Weight 1f lets this inner row take the space left after the tail text, which pushes
            // the tail text to the end.
            row.Row(
                modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                content = MenuHeaderRowContent(item, colors),
            )

        (item as MenuItem.Header).tailText?.let { tailText ->
            row.UiText(
                text = tailText,
                color = colors.secondaryText,
            )
        }
    }
}
