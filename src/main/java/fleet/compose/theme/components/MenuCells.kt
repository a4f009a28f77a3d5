package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.components.list.ListItemOpts
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.text.TextMatching

/** [text] in [color], with what [matcher] matches in [matchColor]: spans that do not overlap, as a paragraph takes them. */
fun ElnoviaContext.buildStringWithMatcher(text: String, matcher: TextMatching.Matcher?, color: Color, matchColor: Color = color): AnnotatedString {
  var at = 0
  val spans = buildList {
    for (match in buildStringWithMatcher(text, matcher, matchColor = matchColor).spans.sortedBy { it.start }) {
      if (match.start > at) add(AnnotatedString.Span(color, at, match.start))
      add(match)
      at = match.end
    }
    if (at < text.length) add(AnnotatedString.Span(color, at, text.length))
  }
  return AnnotatedString(text, spans)
}

/** The row of a menu action: icon, name, description and shortcut in [colors]. */
@Composable
fun ElnoviaContext.popupActionCell(item: MenuItem.Action, colors: ItemCellColors, opts: ListItemOpts) {
  with(opts) { ActionItemBoxContent(item, colors) }
}

/** The row of a group or other item named [text], drawn as an action that does nothing. */
@Composable
fun ElnoviaContext.popupActionCell(
  colors: ItemCellColors,
  text: String,
  tooltip: String? = null,
  rightIcon: ThemeKey<String>? = null,
  indentItemsWithoutIcon: Boolean = false,
  prependIcon: ThemeKey<String>? = null,
  description: String? = null,
  reserveSpaceForIcon: Boolean = false,
  hideIcon: Boolean = false,
) {
  val item = MenuItem.Action(
    name = text,
    tooltip = tooltip,
    rightIcon = rightIcon,
    icon = prependIcon.takeUnless { hideIcon },
    indentItemsWithoutIcon = indentItemsWithoutIcon || reserveSpaceForIcon,
    description = description,
    callback = {},
  )
  with(ListItemOpts(isFocused = false, isHovered = false, isSelected = false, isCursor = false, selectionBorderEnabled = false, matcher = null)) {
    ActionItemBoxContent(item, colors)
  }
}

/** The row of a menu checkbox: clicking it flips the item's state. */
@Composable
fun ElnoviaContext.checkboxItemCell(item: MenuItem.CheckboxAction, opts: ListItemOpts) {
  val colors = popupItemCellColors(opts)
  Row(Modifier.background(colors.fill).padding(horizontal = 12.dp, vertical = menuVerticalPadding), verticalAlignment = Alignment.CenterVertically) {
    Checkbox(item.state(), { item.onChange(!item.state()) }, item.name)
  }
}
