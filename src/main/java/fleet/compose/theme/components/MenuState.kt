package fleet.compose.theme.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpOffset
import elnovia.model.ActionContext
import elnovia.model.ActionId
import elnovia.model.ThemeKey
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.TextSpec
import elnovia.ui.core.FocusNode
import fleet.compose.theme.TestDataKey
import androidx.compose.ui.unit.Density
import elnovia.model.components.TextInputData
import elnovia.ui.components.TextInputModel

/** Where a context menu opens: at the pointer of the click that asked for it, or where the popup puts it. */
sealed class MenuOrigin {
  data class MouseClickPoint(val point: DpOffset) : MenuOrigin()
  data object Automatic : MenuOrigin()
}

/** A shown context menu: where it opens and the context its actions are performed in. */
data class MenuState(val origin: MenuOrigin = MenuOrigin.Automatic, val actionContext: ActionContext) {
  constructor(actionContext: ActionContext) : this(MenuOrigin.Automatic, actionContext)
}

/**
 * The open submenu of a menu: the [key] of its group item, whether it selects its first item, whether
 * the pointer or the keyboard entered it, and whether the hover helper still guards the way to it.
 */
data class ActiveSubmenuState(
  val key: Any?,
  val selectFirstItem: Boolean = false,
  val submenuEntered: Boolean = false,
  val hoverHelperActive: Boolean = false,
  val isActive: Boolean = true,
) {
  /** The submenu's group item key, under the name the pointer handlers keep it by. */
  val items: Any? get() = key
}

/** The state of the input blocker between a group item and its submenu. */
sealed class SubmenuHoverHelperState {
  data object Initializing : SubmenuHoverHelperState()
  data object Inactive : SubmenuHoverHelperState()
  /** The last pointer positions over the blocker, with their times in milliseconds. */
  data class Active(val latestCursorPositions: ArrayDeque<Pair<Offset, Long>>) : SubmenuHoverHelperState()
}

enum class ContextMenuActionIds(val id: ActionId) {
  OpenSub(ActionId("contextMenu.openSubmenu")),
  CloseSub(ActionId("contextMenu.closeSubmenu")),
  ClearSearch(ActionId("contextMenu.clearSearch")),
  OpenMenu(ActionId("contextMenu.open")),
}

object MenuTestKeys {
  val Focus: TestDataKey<FocusNode> = TestDataKey("menu.focus")
}

/** Texts keep no room for an icon before them. */
val MenuItem.Text.indentItemsWithoutIcon: Boolean get() = false

/** The style of menu texts. */
val PopupMenuTextStyleKey: ThemeKey<TextSpec> = TextStyleKeys.Default

/** The style of a menu's search field: the text input's. */
val DebugTextStyleKey: ThemeKey<TextSpec> = TextStyleKeys.Code

/** Replaces the search field's data by [f]'s. */
internal fun TextInputModel.update(f: (TextInputData) -> TextInputData) = state.update(f)

/** This pointer position in dp. */
context(density: Density)
internal fun Offset.toDpOffset(): DpOffset = with(density) { DpOffset(x.toDp(), y.toDp()) }
