/*
 * Fills a row with a group item's leading icon or indent, its matcher-highlighted name, and an
 * optional trailing icon.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.modifiers.tooltip
import elnovia.model.ThemeKey
import elnovia.ui.components.list.ListItemOpts

internal class GroupItemRendererRowContent(
	private val icon: ThemeKey<String>?,
	private val colors: ItemCellColors,
	private val indentItemsWithoutIcon: Boolean,
	private val opts: ListItemOpts,
	private val name: String,
	private val tooltip: String?,
	private val rightIcon: ThemeKey<String>?,
) : (RowScope) -> Unit
{
	override fun invoke(row: RowScope)
	{
		with(row) {
			// An icon takes priority. With no icon, a 20dp spacer takes the icon's place only when
			// indentItemsWithoutIcon is set; otherwise the name starts flush.
			if(icon != null) Icon(icon, modifier = Modifier.padding(end = 4.dp), palette = colors.palette)
			else if(indentItemsWithoutIcon) Spacer(Modifier.width(20.dp))
			// A long name is trimmed in the middle. A weight without fill lets it give way to the
			// right icon. The tooltip modifier is attached only when the tooltip is non-null.
			UiText(
				buildStringWithMatcher(name, opts.matcher, color = colors.text),
				overflow = Trim.Middle,
				modifier = Modifier.weight(1f, fill = false).let { if(tooltip != null) it.tooltip(tooltip) else it })
			// The 4dp gap is added only together with a right icon, so no empty trailing space is
			// left without one.
			rightIcon?.let {
				Spacer(Modifier.width(4.dp))
				Icon(it, palette = colors.palette)
			}
		}
	}
}
