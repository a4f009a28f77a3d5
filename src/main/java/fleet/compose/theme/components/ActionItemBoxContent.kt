/*
 * Lays out one action row of a menu list: a leading icon or indent spacer, the name, an optional
 * trailing icon, an optional description and a shortcut pushed to the far end. Name and
 * description are highlighted with the matcher from the ListItemOpts context. The outer Box lets
 * an optional custom painter be drawn over the row's right edge without changing the row's
 * measured size.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.theme
import elnovia.ui.components.list.ListItemOpts
import elnovia.ui.withModifier

/**
 * Callers must provide ListItemOpts; its matcher highlights the name and description, and it is
 * also passed to paintOnTheRight.
 */
context(opts: ListItemOpts)
@Composable
internal fun ActionItemBoxContent(
    item: MenuItem.Action,
    colors: ItemCellColors,
) = Box(Modifier) {
    // IntrinsicSize.Max sizes the row to its content's widest intrinsic width. Multi-line
    // paragraph styles align to the top so the shortcut lines up with the first text line;
    // one-line rows are centred instead.
    Row(
        modifier = Modifier
            .heightIn(min = defaultIconSize.height)
            .padding(vertical = menuVerticalPadding)
            .width(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(40.dp),
        verticalAlignment = if (item.paragraphStyle != ElnoviaParagraphStyle.oneLine) Alignment.Top else Alignment.CenterVertically
    ) {
        // weight(1f) takes all leftover width, which pushes the shortcut text to the row's end.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (item.icon != null) {
                    Icon(
                        item.icon,
                        modifier = Modifier.padding(end = 4.dp),
                        palette = colors.palette,
                    )
                } else if (item.indentItemsWithoutIcon) {
                    // Keeps the text of icon-less items indented when indentItemsWithoutIcon is
                    // set.
                    Spacer(Modifier.width(20.dp))
                }
                // A per-item colour key, looked up in the theme, wins over the cell's default text
                // colour.
                val color = item.textColor?.let { theme[it] }
                    ?: colors.text
                val text = item.name
                // A non-filling weight lets long names shrink instead of pushing the right icon
                // out, while short names keep their natural width.
                val textModifier = Modifier.weight(1f, false)
                // Only one-line names are trimmed in the middle and get the tooltip; other styles
                // render with their own paragraph style and no tooltip.
                if (item.paragraphStyle == ElnoviaParagraphStyle.oneLine) {
                    val buildString = buildStringWithMatcher(matcher = opts.matcher, color = color, text = text)
                    val finalModifier: Modifier = item.tooltip?.let {
                        textModifier.tooltip(it)
                    } ?: textModifier
                    UiText(
                        buildString,
                        trim = Trim.Middle,
                        modifier = finalModifier,
                    )
                } else {
                    UiText(
                        buildStringWithMatcher(matcher = opts.matcher, color = color, text = text),
                        paragraphStyle = item.paragraphStyle,
                        modifier = textModifier,
                    )
                }
                if (item.rightIcon != null) {
                    Icon(
                        item.rightIcon,
                        palette = colors.palette,
                    )
                }
            }
            item.description?.let {
                val color = colors.secondaryText
                val text = it
                val finalModifier: Modifier = item.descriptionTooltip?.let {
                    Modifier.tooltip(it)
                } ?: Modifier
                // The description also takes a non-filling weight, so it shares the leftover width
                // with the name block.
                UiText(
                    buildStringWithMatcher(matcher = opts.matcher, color = color, text = text),
                    modifier = finalModifier.weight(1f, fill = false),
                )
            }
        }
        item.shortcutText?.let {
            UiText(it, color = colors.secondaryText)
        }
    }
    if (item.paintOnTheRight != null) {
        // matchParentSize takes the row's size without affecting its measurement; CenterEnd pins
        // the painter to the right, and the fill background covers the text beneath it.
        Box(
            modifier = Modifier.matchParentSize().fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd,
        ) {
            withModifier(Modifier.background(colors.fill)) {
                // The !! depends on the null check just above.
                item.paintOnTheRight!!.invoke(this, opts)
            }
        }
    }
}
