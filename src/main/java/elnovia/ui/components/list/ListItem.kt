/*
 * Renders a list row as a fixed-height Compose Row whose fill, border and content tint come from a
 * caller-supplied color function. The text overload adds an optional icon or indent and a
 * highlighted, middle-trimmed label, then passes them as content to the general overload. The
 * general overload resolves colors from ListItemOpts, swaps in the cursor border when selection
 * borders are on, and frames the row with defaultListCellModifier. That modifier reads the current
 * ListItemsStyle to choose outer padding and corner radius.
 */
package elnovia.ui.components.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import fleet.compose.theme.theme
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.keys.ThemeKeys

import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.components.IslandsLayoutLocals
import elnovia.ui.components.ListItemsStyle

/**
 * Shared row height, applied by both the general overload and defaultConstrainingListCellModifier.
 */
val defaultListCellHeight = 24.dp

/**
 * Height-only constraint, without the padding, fill or border from defaultListCellModifier.
 */
val defaultConstrainingListCellModifier = Modifier.height(defaultListCellHeight)

@Composable
fun ElnoviaContext.defaultListCell(
  text: String,
  icon: ThemeKey<String>? = null,
  indentItemWithoutIcon: Boolean = false,
  listItemOpts: ListItemOpts,
  cellColors: ElnoviaContext.(ListItemOpts) -> ItemCellColors,
  modifier: Modifier = Modifier
) = with(listItemOpts) {
  // Inside with(listItemOpts), this is the options object; matcher below also resolves from it.
  defaultListCell(
    listItemOpts = this,
    cellColors = cellColors,
    modifier = modifier
  ) { colors ->
    if (icon != null) {
      Icon(icon, contentColor = colors.palette)
      Spacer(modifier = Modifier.width(4.dp))
    } else if (indentItemWithoutIcon) {
      // Reserves 20.dp plus the same 4.dp gap an icon row uses; with neither icon nor flag, the
      // label starts at the padding edge.
      Spacer(modifier = Modifier.width(20.dp))
      Spacer(modifier = Modifier.width(4.dp))
    }

    // Parts of text hit by the matcher are drawn in colors.text; Trim.Middle shortens long labels
    // from the middle, keeping both ends visible.
    UiText(
      text = buildStringWithMatcher(text = text, matcher = matcher, matchColor = colors.text),
      trim = Trim.Middle,
    )
  }
}

@Composable
fun ElnoviaContext.defaultListCell(
  listItemOpts: ListItemOpts,
  cellColors: ElnoviaContext.(listItemOpts: ListItemOpts) -> ItemCellColors,
  modifier: Modifier = Modifier,
  content: @Composable RowScope.(colors: ItemCellColors) -> Unit
) {
  // The cursor item gets the theme's cursor border when selection borders are enabled
  val colors = cellColors(listItemOpts).let {
    // Both conditions are required; a cursor row without selection borders keeps the border
    // cellColors returned.
    if (listItemOpts.selectionBorderEnabled && listItemOpts.isCursor)
      it.copy(border = theme[ThemeKeys.listItemCursorBorder])
    else it
  }

  // The caller's modifier is chained after the fixed height, so it applies to the already framed
  // row.
  Row(
    modifier = defaultListCellModifier(colors)
      .height(defaultListCellHeight)
      .then(modifier),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // colors is the resolved set, including any cursor border, so content tints match the frame.
    content(colors)
  }
}

@Composable
fun ElnoviaContext.defaultListCellModifier(colors: ItemCellColors): Modifier {
  val listItemsStyle: ListItemsStyle = getCurrent(IslandsLayoutLocals.localListItemsStyle)
  // Round rows are inset 8.dp from the list edges with 4.dp corners, while Rectangular rows run
  // edge to edge with square corners.
  val horizontalOuterPadding = when (listItemsStyle) {
    ListItemsStyle.Round -> 8.dp
    ListItemsStyle.Rectangular -> 0.dp
  }
  val horizontalPadding = when (listItemsStyle) {
    ListItemsStyle.Round -> 8.dp
    ListItemsStyle.Rectangular -> 8.dp
  }
  val borderRadius = when (listItemsStyle) {
    ListItemsStyle.Round -> 4.dp
    ListItemsStyle.Rectangular -> 0.dp
  }

  // Order matters: the outer padding sits outside clip, fill and border, so that gap stays
  // unpainted, and the inner 8.dp then spaces content from the border.
  return Modifier
    .padding(horizontal = horizontalOuterPadding)
    .clip(shape = RoundedCornerShape(borderRadius))
    .background(colors.fill)
    .border(
      width = Thickness.regular,
      color = colors.border,
      shape = RoundedCornerShape(borderRadius)
    )
    .padding(horizontal = horizontalPadding)
}
