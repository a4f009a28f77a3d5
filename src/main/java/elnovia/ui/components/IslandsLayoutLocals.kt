/*
 * Defines enums of the looks that lists, tabs, tree items, scroll bars and splitters can take. It
 * also defines an object of static composition locals, one for each of these choices and one each
 * for the main toolbar and menu items. When no ancestor provides a value, each local falls back to
 * what its default factory object gives. Because the locals are static, providing a new value
 * recomposes the whole subtree under the provider, not just the readers.
 */
package elnovia.ui.components

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

enum class ListItemsStyle { Rectangular, Round }

enum class TabsStyle { Old, New, NewDynamic, NewOverlay }

enum class TreeItemStyle { Rectangular, RoundWithClipping }

enum class ScrollbarStyle { Rectangular }

enum class SplitterStyle { Full }

/** The looks that a layout chooses for the components inside it. */
object IslandsLayoutLocals {
  val localListItemsStyle: ProvidableCompositionLocal<ListItemsStyle> = staticCompositionLocalOf(LocalListItemsStyleDefault)
  val LocalMainToolbarStyle: ProvidableCompositionLocal<MainToolbar> = staticCompositionLocalOf(LocalMainToolbarStyleDefault)
  val LocalMenuItemsStyle: ProvidableCompositionLocal<MenuItemsStyle> = staticCompositionLocalOf(LocalMenuItemsStyleDefault)
  val LocalScrollbarStyle: ProvidableCompositionLocal<ScrollbarStyle> = staticCompositionLocalOf(LocalScrollbarStyleDefault)
  val LocalSplitterStyle: ProvidableCompositionLocal<SplitterStyle> = staticCompositionLocalOf(LocalSplitterStyleDefault)
  val LocalTabsStyle: ProvidableCompositionLocal<TabsStyle> = staticCompositionLocalOf(LocalTabsStyleDefault)
  val LocalTreeItemStyle: ProvidableCompositionLocal<TreeItemStyle> = staticCompositionLocalOf(LocalTreeItemStyleDefault)
  /**
   * Unlike the other locals, this one carries a plain Boolean instead of a style choice.
   */
  val LocalUseRoundedSelection: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf(UseRoundedSelectionDefault)
}
