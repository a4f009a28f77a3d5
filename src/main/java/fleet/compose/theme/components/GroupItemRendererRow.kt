/*
 * Lays out one group item cell inside the caller's RowScope. It places an inner row holding the
 * icon, the name and the right icon, then an optional description, then a fixed trailing gap. The
 * constructor values pass straight through to GroupItemRendererRowContent.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.model.ThemeKey
import elnovia.ui.components.list.ListItemOpts

internal class GroupItemRendererRow(
	private val icon: ThemeKey<String>?,
	private val colors: ItemCellColors,
	private val indentItemsWithoutIcon: Boolean,
	private val opts: ListItemOpts,
	private val name: String,
	private val tooltip: String?,
	private val rightIcon: ThemeKey<String>?,
	private val description: String?,
) : (RowScope) -> Unit
{
	override fun invoke(row: RowScope)
	{
		with(row) {
			Row(
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.spacedBy(4.dp),
				content = GroupItemRendererRowContent(icon, colors, indentItemsWithoutIcon, opts, name, tooltip, rightIcon))
			// The description is highlighted by the same matcher as the name, but in the secondary
			// text color. A weight without fill lets it shrink when space is short but never
			// stretch.
			description?.let {
				UiText(
					buildStringWithMatcher(it, opts.matcher, color = colors.secondaryText),
					modifier = Modifier.weight(1f, fill = false))
			}
			// The 40dp end gap is always added, whether or not there is a description.
			Spacer(Modifier.width(40.dp))
		}
	}
}
