package fleet.compose.theme.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.components.list.ListItemOpts
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.theme

/** The colours of a list cell: its text, icon, fill and border, and the palette its icons are drawn in. */
data class ItemCellColors(
  val text: Color,
  val icon: Color,
  val fill: Color,
  val border: Color,
  val svgKeysToColor: Map<String, Color>,
  val secondaryText: Color = text,
) {
  val palette: Map<String, Color> get() = svgKeysToColor
}

private fun ElnoviaContext.cellColors(
  opts: ListItemOpts,
  text: List<ThemeKey<Color>>, fill: List<ThemeKey<Color>>, border: List<ThemeKey<Color>>,
): ItemCellColors {
  // Selected in a focused list, selected, hovered, default.
  val i = when {
    opts.isSelected && opts.isFocused -> 0
    opts.isSelected -> 1
    opts.isHovered || (opts.isCursor && !opts.selectionBorderEnabled) -> 2
    else -> 3
  }
  val textColor = theme[text[i]]
  return ItemCellColors(textColor, textColor, theme[fill[i]], theme[border[i]], mapOf("icon" to textColor), theme[ThemeKeys.listItemTextSecondary])
}

/** The colours of a list cell in [opts]' state. */
fun ElnoviaContext.itemCellColors(opts: ListItemOpts): ItemCellColors = with(ThemeKeys) {
  cellColors(opts,
    listOf(listItemTextFocused, listItemTextSelected, listItemTextHovered, listItemTextDefault),
    listOf(listItemBackgroundFocused, listItemBackgroundSelected, listItemBackgroundHovered, listItemBackgroundDefault),
    listOf(listItemBorderFocused, listItemBorderSelected, listItemBorderHovered, listItemBorderDefault))
}

/** The colours of a popup's list cell in [opts]' state. */
fun ElnoviaContext.popupItemCellColors(opts: ListItemOpts): ItemCellColors = with(ThemeKeys) {
  cellColors(opts,
    listOf(popupListItemTextFocused, popupListItemTextSelected, popupListItemTextHovered, popupListItemTextDefault),
    listOf(popupListItemBackgroundFocused, popupListItemBackgroundSelected, popupListItemBackgroundHovered, popupListItemBackgroundDefault),
    listOf(popupListItemBorderFocused, popupListItemBorderSelected, popupListItemBorderHovered, popupListItemBorderDefault))
}

/** [text] with the characters that [matcher] matches in [matchColor]'s highlight. */
fun ElnoviaContext.buildStringWithMatcher(text: String, matcher: TextMatching.Matcher?, matchColor: Color): AnnotatedString =
  AnnotatedString(text, matcher?.matchedRanges(text).orEmpty().map {
    AnnotatedString.Span(matchColor, it.start, it.end)
  })

/** The icon of [iconKey] drawn in the [contentColor] palette. */
fun ElnoviaContext.Icon(iconKey: ThemeKey<String>, contentColor: Map<String, Color>) = Icon(iconKey, palette = contentColor)
