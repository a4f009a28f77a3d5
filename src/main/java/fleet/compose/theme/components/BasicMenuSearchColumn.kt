/*
 * Builds the menu's search header: a borderless, auto-focused text input, then a separator, then a
 * centred "Nothing found" note when the search yields no items. The input and the note are drawn
 * in one column, and the note reads the list model's search data.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.autoFocus
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.components.TextInputModel
import elnovia.ui.components.borderlessTextInputStyle
import elnovia.ui.components.textInput
import elnovia.ui.components.list.ListModel

private class BasicMenuSearchColumn(
  private val searchInputModel: TextInputModel?,
  private val searchItem: MenuItem.Search,
  private val listModel: ListModel<MenuItem>
) : (FocusTargetScope) -> Unit {
  override fun invoke(listView: FocusTargetScope) {
    // Without a search model nothing is drawn, so the menu has no search header.
    if (searchInputModel != null) {
      listView.Column(isKey = true) {
        val style = borderlessTextInputStyle().copy(padding = menuItemPadding)
        val searchIcon = ThemeKeys.searchIcon

        // The input is sized to its maximum intrinsic width and takes focus through autoFocus, and
        // its placeholder comes from the search item.
        textInput(
          model = searchInputModel,
          iconKey = searchIcon,
          placeholder = searchItem.placeholderText,
          style = style,
          modifier = Modifier.width(IntrinsicSize.Max).autoFocus()
        )
        separatorItemCell()
        // A null search result or null item list counts as found, so the note shows only when
        // search data exists with zero items.
        val nothingFound = read(listModel.searchData)?.items?.isEmpty() ?: false
        if (nothingFound) {
          val color = theme[ThemeKeys.textSecondary]
          UiText("Nothing found", color, modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally).padding(vertical = 12.dp))
        }
      }
    }
  }
}
