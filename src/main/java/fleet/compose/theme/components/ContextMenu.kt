/*
 * Builds and shows context menus. Actions and application menu entries become `MenuItem` lists,
 * and redundant separators are removed before display. `BasicMenu` renders the cleaned list as a
 * list view with optional speed search, keyboard actions and submenu popups. `withMenuBuilder`
 * opens the menu as a popup when the context-menu trigger fires. Each menu keeps an
 * `ActiveSubmenuState` for its open group row and passes it to the child menu as
 * `parentActiveSubmenuState`, so parent and child update the same state. A hover helper sits
 * between a group row and its submenu so that moving the cursor diagonally toward the submenu does
 * not select other rows.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.defaultPopupModifier
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.theme

import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.lens
import elnovia.memo
import elnovia.state
import elnovia.model.Action
import elnovia.model.ActionContext
import elnovia.model.ActionPresentation
import elnovia.model.ActionToggle
import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.Propagate
import elnovia.model.ThemeKey
import elnovia.model.allTriggers
import elnovia.model.buildAction
import elnovia.model.performAction
import elnovia.model.presentation
import elnovia.ui.withModifier
import elnovia.ui.components.IslandsLayoutLocals
import elnovia.ui.components.MenuItemsStyle
import elnovia.ui.components.PopupDirection
import elnovia.ui.components.PopupExclusivityGroupId
import elnovia.ui.components.PopupFocusPolicy
import elnovia.ui.components.PopupPlace
import elnovia.ui.components.PopupPosition
import elnovia.ui.components.ScrollBarVisibility
import elnovia.ui.components.TextInput
import elnovia.ui.components.TextInputState
import elnovia.ui.components.rememberPopupExclusivityGroupId
import elnovia.ui.components.textInputModel
import elnovia.ui.components.triggerToShortcut
import elnovia.ui.components.withCloseablePopup
import elnovia.ui.components.withPopup
import elnovia.ui.components.list.ListDataKeys
import elnovia.ui.components.list.ListItem
import elnovia.ui.components.list.ListItemOpts
import elnovia.ui.components.list.ListViewLayoutStrategy
import elnovia.ui.components.list.ListViewOptions
import elnovia.ui.components.list.SpeedSearchOptions
import elnovia.ui.components.list.defaultListState
import elnovia.ui.components.list.listModel
import elnovia.ui.components.list.listView
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.PlacementContext
import elnovia.ui.core.focusNode
import elnovia.ui.core.testData
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.ActionMenuItem
import elnovia.windowManagement.extensions.DividerMenuItem
import elnovia.windowManagement.extensions.SubmenuMenuItem
import elnovia.windowManagement.extensions.ToggleMenuItem

/**
 * Shared vertical spacing: the list's own top and bottom padding, half of each row's vertical
 * padding, and the basis of the submenu's vertical offset in `groupItemCell`, so changing it
 * shifts all three together.
 */
internal val menuVerticalPadding = 6.dp
private val menuHorizontalPadding = 12.dp
/**
 * The top and bottom values of this padding are also used to size separators and to estimate the
 * search field height when aligning submenus, so those estimates follow this value.
 */
internal val menuItemPadding = PaddingValues(horizontal = menuHorizontalPadding, vertical = menuVerticalPadding)


/** Removes separator items that are not needed */
private fun Iterator<MenuItem?>.removeUnusedSeparators(): List<MenuItem> {
    // remove adjacent separators
    val items = mutableListOf<MenuItem>()
    // Single pass that drops nulls and `Search` items, and drops a separator when the last kept
    // item is already one. Nulls are skipped before the adjacency check, so `[A, Sep, null, Sep,
    // B]` becomes `[A, Sep, B]`.
    while (hasNext()) {
        val item = next()
        // The comparison is against the last kept item rather than the previous input item, so any
        // run of separators collapses to one no matter how many nulls or search items sit between
        // them.
        if (item != null && item !is MenuItem.Search &&
            !(item == MenuItem.Separator && items.lastOrNull() == MenuItem.Separator)
        ) {
            items += item
        }
    }
    // remove separator on start/end
    return items
        .dropWhile { it == MenuItem.Separator }
        .takeIf { it.isNotEmpty() }
        ?.run {
            // A list iterator created at `size` starts after the last element, so walking
            // backwards visits the trailing elements first.
            val i = listIterator(size)
            while (i.hasPrevious()) {
                // After `previous()` returns a non-separator, `nextIndex()` equals that element's
                // index, so taking `index + 1` keeps it and cuts the trailing separator. For `[A,
                // Sep]`, `A` is found with `nextIndex() == 0`, giving `take(1) == [A]`.
                if (i.previous() != MenuItem.Separator) {
                    return take(i.nextIndex() + 1)
                }
            }
            emptyList()
        }
        ?: emptyList()
}

/** It takes care of unneeded separators. */
public fun buildMenu(vararg items: MenuItem?): List<MenuItem> = items.iterator().removeUnusedSeparators()
/**
 * Both overloads share the same cleanup, so nulls, search entries and extra separators are removed
 * whichever form the caller uses.
 */
public fun buildMenu(items: Iterable<MenuItem?>): List<MenuItem> = items.iterator().removeUnusedSeparators()

/**
 * Returns null when the action has no presentation in `context`, or when it is disabled and
 * `hideDisabled` is set. Callers such as `actionsToMenuItems` rely on this to leave such actions
 * out.
 */
@Composable
public fun ReadScope.ActionMenuItem(
    action: Action,
    context: ActionContext,
    name: String? = null,
    paragraphStyle: ElnoviaParagraphStyle = ElnoviaParagraphStyle.OneLine,
    hideDisabled: Boolean = false,
    displayIcon: Boolean = false,
    rightIcon: ThemeKey<String>? = null,
    closePopup: Boolean = true,
): MenuItem.Action? {
    // The presentation is computed at composition against the given context, so the enabled state,
    // name and toggle shown reflect that context and not the one at click time.
    val presentation = action.presentation(context)
    return if (presentation != null && (!hideDisabled || presentation.enabled)) {
        // Uses the first trigger that converts to a displayable shortcut. It is discarded entirely
        // when the presentation says shortcuts are not available.
        val shortcut = action
            .allTriggers
            .firstNotNullOfOrNull { triggerToShortcut(it) }
            ?.takeIf { presentation.shortcutAvailable }

        // `displayIcon` takes precedence and shows the action's own icon with no placeholder.
        // Otherwise a toggled-on action gets a checkmark, and a toggled-off action gets no icon
        // but still reserves the icon slot, so its text lines up with checked siblings. Non-toggle
        // actions get neither.
        val (showIconPlaceholder: Boolean, prependIcon: ThemeKey<String>?) = when {
           displayIcon -> false to presentation.icon
           presentation.toggle == ActionToggle.ON -> true to ThemeKey("icons.checkmark")
           presentation.toggle == ActionToggle.OFF -> true to null
           else -> false to null
       }

        // The callback reuses the context captured here but swaps in the initiator from the
        // invocation context. The `!!` throws if the invoking context carries no initiator. The
        // action is then performed with all of its triggers.
        MenuItem.Action(
            name = name ?: presentation.name,
            enabled = presentation.enabled,
            shortcut = shortcut,
            prependIcon = prependIcon,
            indentItemsWithoutIcon = showIconPlaceholder,
            rightIcon = rightIcon,
            closePopup = closePopup,
            paragraphStyle = paragraphStyle,
            callback = {
                context.replace(CommonDataKeys.Initiator, it[CommonDataKeys.Initiator]!!) performAction action.allTriggers
            }
        )
    } else null
}

/**
 * Convenience overload that takes its context from the collector at composition and leaves every
 * other option at its default.
 */
@Composable
public fun ReadScope.ActionMenuItem(
    action: Action,
    actionContextCollector: ActionContextCollector,
    name: String? = null,
): MenuItem.Action? =
    ActionMenuItem(
        action = action,
        context = actionContextCollector.collectActionContext(),
        name = name,
    )

/**
 * Keeps the input order and silently drops actions for which `ActionMenuItem` returns null, so the
 * result may be shorter than `actions`.
 */
@Composable
public fun ElnoviaContext.actionsToMenuItems(
    actions: Iterable<Action>,
    actionContext: ActionContext,
    hideDisabled: Boolean = false,
    rightIcon: (Action) -> ThemeKey<String>? = { null },
    displayIcon: Boolean = false,
): List<MenuItem.Action> =
    actions.mapNotNull {
        // `rightIcon` is evaluated per action, which lets callers decorate individual entries.
        ActionMenuItem(
            action = it,
            context = actionContext,
            hideDisabled = hideDisabled,
            rightIcon = rightIcon(it),
            displayIcon = displayIcon,
        )
    }

/**
* A contextual menu. This can be used via [withMenu] or as a standalone composable.
*
* [modifier] applied to the list.
* [dynamicListWidth] can lead to performance problems when there are many long texts inside the menu items.
* [initialCursorKey] Initially selected key,
* [submenuDelayMs] Small delay before showing a sub menu.
* [alwaysShowScrollBar] The scrollbar is shown even if not hovered. It makes sense to use this if the menu becomes bigger than the screen height, and the user needs to know that the menu is scrollable. 
* [parentActiveSubmenuState] State of the parent menu's active submenu.
**/
@Composable
public fun ElnoviaContext.Menu(
    menuItems: List<MenuItem>,
    modifier: Modifier = Modifier,
    selectFirstItem: Boolean = false,
    dynamicListWidth: Boolean = true,
    initialCursorKey: Any? = null,
    submenuDelayMs: Long = 133,
    alwaysShowScrollBar: Boolean = false,
    parentActiveSubmenuState: MutableState<ActiveSubmenuState?>? = null,
) {
    // Shadows the parameter. The caller's modifier comes first, then the width is clamped to
    // 140–400 dp, then the default popup styling is applied.
    val modifier = modifier
        .widthIn(min = 140.dp, max = 400.dp)
        .then(defaultPopupModifier)

    // Only the width clamp and popup styling distinguish `Menu` from `BasicMenu`. Every option is
    // forwarded unchanged.
    BasicMenu(
        menuItems,
        modifier,
        dynamicListWidth,
        initialCursorKey=initialCursorKey,
        submenuDelayMs=submenuDelayMs,
        alwaysShowScrollBar=alwaysShowScrollBar,
        parentActiveSubmenuState=parentActiveSubmenuState,
        selectFirstItem=selectFirstItem,
    )
}


/**
 * Renders a menu list. Items are cleaned of extra separators, and each item is rendered by type
 * with its index as the list key. Selecting an item runs its callback. Hovering or keyboard
 * navigation opens group submenus through `activeSubmenu`, which child menus receive as their
 * parent state.
 */
@Composable
public fun ElnoviaContext.BasicMenu(
    items: List<MenuItem>,
    modifier: Modifier = Modifier,
    dynamicListWidth: Boolean = true,
    selectFirstItem: Boolean = false,
    initialCursorKey: Any? = null,
    submenuDelayMs: Long = 133,
    alwaysShowScrollBar: Boolean = false,
    parentActiveSubmenuState: MutableState<ActiveSubmenuState?>? = null,
) {
    // Tracks which group row of this menu has an open submenu. The same `MutableState` is handed
    // to the child menu, which writes `submenuEntered`, `hoverHelperActive` and `isActive` back
    // into it.
    val activeSubmenu = remember { mutableStateOf<ActiveSubmenuState?>(null) }
    // A search field is recognised only when it is the very first item. It is read from the raw
    // list because the separator cleanup below removes `Search` entries.
    val searchItem = items.firstOrNull() as? MenuItem.Search
    val searchInputModel = searchItem?.let {
        // The text input model gets a no-op change handler. Its state is what drives the
        // speed-search filtering below.
        textInputModel { _, _ -> }
    }
    val itemsWithoutUnusedSeparators = items.iterator().removeUnusedSeparators()
    // Selection may be interrupted only while no submenu is open, or while the open one has
    // neither an active hover helper nor the cursor inside it. This keeps the list from closing or
    // switching rows while the user travels into a submenu.
    val selectionIsInterruptable = activeSubmenu.value?.run { !hoverHelperActive && !submenuEntered } ?: true

    // With a search field, filtering reads the text input state. Without one, speed search is
    // turned off, and `allowTypeAhead` is false as well.
    val speedSearchOptions = if (searchInputModel != null)
        SpeedSearchOptions.Custom(
            state { null },
            searchInputModel.state
        ) else SpeedSearchOptions.None
    // When a search field exists, the list's own vertical padding is zero, because the list view
    // then gets `menuVerticalPadding` as a modifier below instead.
    val viewOptions = ListViewOptions(
        autoSelectFirstItem = selectFirstItem,
        allowTypeAhead = false,
        closePopupWhenInactiveAndCapturedEvent = selectionIsInterruptable,
        wrapAroundSelection = true,
        v2 = true,
        verticalPadding = if (searchInputModel != null) 0.dp else menuVerticalPadding,
        scrollBarVisibility = if (alwaysShowScrollBar)
            ScrollBarVisibility(alwaysVisible = true)
        else
            ScrollBarVisibility(visibleOnHover = true, visibleOnScroll = true),
        speedSearchOptions = speedSearchOptions,
        layoutStrategy = if (dynamicListWidth)
            ListViewLayoutStrategy.EagerCompleteExpensive
        else
            ListViewLayoutStrategy.EagerHeightKeyApproximation()
    )

    // List keys are the indices of the cleaned list, so `initialCursorKey` must be an index into
    // that list, not into the caller's unfiltered input.
    val listState = defaultListState(initialCursorKey)
    // `activeKey` highlights the row whose submenu is open. When this list gains focus, the parent
    // menu's state is marked as entered and its hover helper is turned off, so the parent stops
    // guarding the path to this submenu.
    val listModel = listModel(
        itemsWithoutUnusedSeparators.size,
        listState,
        viewOptions,
        activeKey = { activeSubmenu.value?.key },
        onFocus = { _ ->
            parentActiveSubmenuState?.let { parent ->
                parent.value = parent.value?.copy(hoverHelperActive = false, submenuEntered = true)
            }
        },
        onPreview = { selectedItems ->
            selectedItems.singleOrNull()?.let { item ->
                when (item) {
                    is MenuItem.Action -> {
                        // Callbacks receive the list's action context with `InvokedFromMenu`
                        // added, so actions can tell a menu invocation apart. The popup is closed
                        // afterwards only when the item asks for it.
                        item.callback(
                            actionContext.put(CommonDataKeys.InvokedFromMenu, Unit, 0)
                        )
                        if (item.closePopup) {
                            actionContext performAction CommonTrigger.ClosePopup
                        }
                    }

                    is MenuItem.ActionableGroup -> {
                        // Actionable groups run their own callback when selected directly, with
                        // the same close-popup rule as plain actions.
                        item.callback(
                            actionContext.put(CommonDataKeys.InvokedFromMenu, Unit, 0)
                        )
                        if (item.closePopup) {
                            actionContext performAction CommonTrigger.ClosePopup
                        }
                    }

                    is MenuItem.CheckboxAction -> item.onChange(!item.state())

                    else -> Unit
                }

                // The `!!` assumes the list always puts `SelectedItems` into the context it passes
                // to preview.
                val mouseOverKey = actionContext[ListDataKeys.SelectedItems]!!.singleOrNull()?.key

                // a submenu other than the one under the cursor is dropped
                activeSubmenu.value = activeSubmenu.value?.let {
                    // If the previewed row is the one owning the open submenu, the submenu stays
                    // and is marked as not entered. Any other row closes it.
                    if (it.key == mouseOverKey) it.copy(submenuEntered = false) else null
                }
            }

            Propagate.STOP
        },
        itemCellRenderer = { index ->
                val item = itemsWithoutUnusedSeparators[index]

                when (item) {
                    is MenuItem.Action -> {
                        // One-line rows without secondary text share the height key `Unit`, so the
                        // layout can treat them as one height. Multi-line or two-text rows use
                        // their own index, e.g. index 5 gives key 5, so each is measured
                        // separately.
                        val heightKey = index.takeIf {
                            item.paragraphStyle != ElnoviaParagraphStyle.OneLine
                                    || item.secondaryText != null
                        } ?: Unit
                        ListItem(
                            key = index,
                            data = item,
                            heightKey = heightKey,
                            enabled = item.enabled,
                            keyboardName = item.name,
                            cellRenderer = { opts ->
                                actionItemCell(item, opts)
                            }
                        )
                    }

                    is MenuItem.CheckboxAction -> {
                        // Checkbox rows share the key "checkbox" and carry no `enabled` flag, so
                        // they take the list's default.
                        ListItem(
                            key = index,
                            data = item,
                            heightKey = "checkbox",
                            keyboardName = item.name,
                            cellRenderer = { opts ->
                                checkboxItemCell(item, opts)
                            }
                        )
                    }

                    is MenuItem.Group -> {
                        // A group with no children is shown disabled even when its own flag is
                        // true, matching the popup condition in `groupItemCell`.
                        ListItem(
                            key = index,
                            data = item,
                            enabled = item.enabled && item.children.isNotEmpty(),
                            keyboardName = item.name,
                            cellRenderer = { opts -> HoveredGroupRow(activeSubmenu, index, item, submenuDelayMs)(this, opts) }
                        )
                    }

                    is MenuItem.ActionableGroup -> {
                        // An actionable group's enabled state follows only its flag, because it
                        // can be run even without opening its children.
                        ListItem(
                            key = index,
                            data = item,
                            enabled = item.enabled,
                            keyboardName = item.name,
                            cellRenderer = { opts -> ActionableGroupRow(activeSubmenu, index, item, submenuDelayMs)(this, opts) }
                        )
                    }

                    is MenuItem.Header -> {
                        // Headers, separators and text rows are disabled, so keyboard navigation
                        // and selection skip them.
                        ListItem(
                            key = index,
                            data = item,
                            heightKey = "header",
                            enabled = false,
                            cellRenderer = { opts -> MenuHeaderItemCell(item)(this, opts) }
                        )
                    }

                    // Every separator shares one height key, so they are assumed to have identical
                    // height.
                    MenuItem.Separator -> {
                        ListItem(
                            key = index,
                            data = item,
                            heightKey = "separator",
                            enabled = false,
                            cellRenderer = { separatorItemCell() },
                        )
                    }

                    is MenuItem.Text -> {
                        // Plain text rows have no height key and use the shared menu text style,
                        // honouring the item's icon indent.
                        ListItem(
                            key = index,
                            data = item,
                            enabled = false,
                            cellRenderer = {
                                Text(
                                    scope = this,
                                    text = item.text,
                                    reserveSpaceForIcon = item.indentItemsWithoutIcon,
                                    style = PopupMenuTextStyleKey
                                )
                            }
                        )
                    }

                    is MenuItem.Search -> {
                        // the search field itself is rendered as the list overlay
                        ListItem(
                            key = index,
                            data = item,
                            enabled = false,
                            cellRenderer = { }
                        )
                    }
                    }
                }
        )

    // `focusGroup` lets keyboard focus move within the menu. The overridden context actions give
    // it submenu navigation and search clearing while focus is inside.
    withModifier(
        modifier.focusGroup().overrideContextActions(
            buildAction(ContextMenuActionIds.OpenSub.id, "Open Submenu") {
                // Right arrow and Confirm both open the group under the cursor.
                shortcut(CommonTrigger.ArrowRight)
                shortcut(CommonTrigger.Confirm)
                callback {
                    // After opening, the submenu is marked as entered with the hover helper off,
                    // so `selectionIsInterruptable` becomes false and the keyboard user is not
                    // kicked back to this list.
                    openGroupOnCursor(listModel, activeSubmenu)(this)
                    listModel.selectedItems.singleOrNull()?.let {
                        activeSubmenu.value = activeSubmenu.value?.copy(
                            hoverHelperActive = false,
                            submenuEntered = true,
                        )
                    }
                }
            },
            buildAction(ContextMenuActionIds.CloseSub.id, "Close Submenu") {
                // Left arrow returns from a submenu to its parent. In a top-level menu there is no
                // parent state to update.
                shortcut(CommonTrigger.ArrowLeft)
                callback {
                    // The parent is marked active before `closeSubmenu` runs, so the parent menu
                    // regains its active state as the child closes.
                    parentActiveSubmenuState?.let { parent ->
                        parent.value = parent.value?.copy(isActive = true)
                    }
                    closeSubmenu(parentActiveSubmenuState)(this)
                }
            },
            buildAction(ContextMenuActionIds.ClearSearch.id, "Clear Search") {
                // Cancel clears the search. The text is then also reset to an empty
                // `TextInputState`, so the input shows blank immediately.
                shortcut(CommonTrigger.Cancel)
                callback {
                    clearSearch(searchInputModel)(this)
                    searchInputModel?.update { TextInputState(Unit, "") }
                }
            }
        )
    ) {
            // Exposes this menu's focus node under a test key so tests can locate it.
            testData(MenuTestKeys.Focus, focusNode)
            // Pointer enter marks the open submenu as not entered, because the cursor is back in
            // this list. Pointer exit sets `isActive` on it, so it stays open while the pointer is
            // outside.
            listView(listModel, modifier = Modifier
                .onPointerEvent(PointerEventType.Enter) {
                    activeSubmenu.value = activeSubmenu.value?.copy(submenuEntered = false)
                }
                .onPointerEvent(PointerEventType.Exit) {
                    activeSubmenu.value = activeSubmenu.value?.copy(isActive = true)
                }
                .let {
                    // With a search field, the list gets the vertical padding itself and is made
                    // unfocusable, so keyboard focus stays in the auto-focused text input overlay
                    // while typing filters the list.
                    if (searchInputModel != null) {
                        it
                            .padding(vertical = menuVerticalPadding)
                            .focusProperties {
                                canFocus = false
                            }
                    } else it
                },
                overlay = {
                    if (searchItem != null && searchInputModel != null) {
                        // Every edit resets the list cursor, so the selection moves to the new
                        // filtered contents.
                        TextInput(
                            searchInputModel,
                            placeholder = "Type to filter",
                            autoFocus = true,
                            onChange = {
                                listModel.resetCursor(true)
                            },
                        )
                    }
                },
            )
        }
}

/**
 * Disabled items use the disabled text colour for text, icons and SVG icon parts on the plain
 * popup background with no border. Enabled items use the standard popup colours for the current
 * list state.
 */
@Composable
internal fun ElnoviaContext.menuItemCellColors(listItemOpts: ListItemOpts, enabled: Boolean): ItemCellColors {
    return if (!enabled)
        ItemCellColors(
            text = theme[ThemeKeys.TextDisabled],
            icon = theme[ThemeKeys.TextDisabled],
            fill = theme[ThemeKeys.PopupBackground],
            border = Color.Transparent,
            svgKeysToColor = mapOf("icon" to theme[ThemeKeys.TextDisabled]),
        )
    else
        popupItemCellColors(listItemOpts)
}

/**
 * Shorthand for `withMenuBuilder` that rebuilds the item list from the triggering action context
 * each time and renders it with `Menu` defaults, apart from the submenu delay.
 */
@Composable
public fun ElnoviaContext.withMenu(
    getMenuItems: ElnoviaContext.(ActionContext) -> List<MenuItem>,
    submenuDelayMs: Long = 133,
    withContextActions: Boolean = true,
    exclusivityGroupId: PopupExclusivityGroupId = rememberPopupExclusivityGroupId(),
    menuHost: ElnoviaContext.() -> Unit,
) {
    // Only the submenu delay is forwarded to `Menu`. Width, scroll bar and first-item selection
    // stay at their defaults.
    withMenuBuilder(
        { actionContext ->
            Menu(
                menuItems = getMenuItems(actionContext),
                submenuDelayMs = submenuDelayMs,
            )
        },
        withContextActions = withContextActions,
        exclusivityGroupId=exclusivityGroupId,
        menuHostBuilder = menuHost,
    )

}

/**
 * Keeps the menu's open/closed state as a nullable `MenuState`. The show-context-menu action fills
 * it with the triggering context, the popup shows while it is non-null, and the builder receives
 * that context.
 */
@Composable
public fun ElnoviaContext.withMenuBuilder(
    menuBuilder: ElnoviaContext.(ActionContext) -> Unit,
    withContextActions: Boolean = true,
    exclusivityGroupId: PopupExclusivityGroupId = rememberPopupExclusivityGroupId(),
    menuHostBuilder: ElnoviaContext.() -> Unit,
) {
    // trigger for opening the menu
    val menuState = state<MenuState?> { null }
    // The lens exposes the menu state as a boolean. Reading gives true when non-null. Writing
    // false clears the state, while writing true keeps the current value, so the popup cannot
    // invent a `MenuState` by itself.
    val shownState = lens(menuState, { it != null }, { state, shown ->
        if (shown) state else null
    })

    // Density is read here, in the host composition, and later reused inside the popup host for
    // unit conversion.
    val density = getCurrent(LocalDensity)

    withModifier(
        Modifier
            .let {
                // When `withContextActions` is false, this installs no show-context-menu action,
                // and the modifier is left as is.
                if (withContextActions)
                    it.overrideContextActions(
                        Action(
                            ContextMenuActionIds.OpenMenu.id,
                            presentation = ActionPresentation("Show Context Menu"),
                            triggers = setOf(CommonTrigger.ShowContextMenu),
                        ) { actionContext ->
                            menuState.update { MenuState(actionContext) }
                            // Stopping propagation keeps outer handlers from opening their own
                            // context menu for the same trigger.
                            Propagate.STOP
                        }
                    )
                else it
            },
    ) {
        // A mouse-click origin places the popup at that point. An automatic or absent origin uses
        // default positioning.
        val posToShowTheMenuAt = read(menuState)?.origin.toPopupPosition()
        withCloseablePopup(
            shownState,
            onShowNewPopup = {
                read(menuState)?.let { menuBuilder(it.actionContext) }
            },
            position = posToShowTheMenuAt,
            exclusivity = exclusivityGroupId,
            popupHost = {
                with(density) {
                    // The popup host is built with the same `menuState` and the captured density,
                    // so it sees the state the trigger wrote.
                    MenuPopupBuilder(menuState, density, menuHostBuilder)(this@withCloseablePopup)
                }
            }
        )
    }
}

/**
 * Only a mouse click carries an explicit point. Every other case, including no state, falls back
 * to a default `PopupPosition()`.
 */
public fun MenuOrigin?.toPopupPosition(): PopupPosition =
    when (this) {
        is MenuOrigin.MouseClickPoint ->
            PopupPosition(point)

        MenuOrigin.Automatic, null ->
            PopupPosition()
    }

/**
 * Converts every top-level entry in order. No separator cleanup is applied here; callers can pass
 * the result through `buildMenu` for that.
 */
public fun ApplicationMenu.toContextMenu(): List<MenuItem> =
    items.map { it.toContextMenuAux() }

/**
 * Tries each known kind in turn and falls through on no match. Submenus convert their children
 * recursively, always enabled and without an icon. Any other kind throws with the item in the
 * message.
 */
private fun ApplicationMenuItem<*>.toContextMenuAux(): MenuItem {
    return letIfIs(ActionMenuItem) { it.toMenuItem() }
        ?: letIfIs(ToggleMenuItem) { it.toMenuItem() }
        ?: letIfIs(DividerMenuItem) { MenuItem.Separator }
        ?: letIfIs(SubmenuMenuItem) { item ->
            MenuItem.Group(
                name = item.name(),
                icon = null,
                children = item.children.map { it.toContextMenuAux() },
                enabled = true
            )
        }
        ?: error("Unexpected ApplicationMenuItem: $this")
}

/**
 * Renders a group row as the host cell of a popup holding the child `Menu`. The popup opens only
 * when the group is enabled, marked active and has children. The shared submenu state is passed
 * down so the child can report pointer and focus changes back.
 */
@Composable
internal fun ElnoviaContext.groupItemCell(
    enabled: Boolean,
    children: List<MenuItem>,
    dynamicGroupWidth: Boolean,
    isActive: Boolean,
    activeSubmenuState: MutableState<ActiveSubmenuState?>,
    submenuDelayMs: Long,
    itemRenderer: () -> Unit,
) {
    // aligns the first submenu item with the group item
    val verticalOffset = (
        if (children.firstOrNull() is MenuItem.Search) {
            // The search field height is estimated from one line of text plus the row's vertical
            // padding, then the separator's padding and thickness are added. This lets the first
            // real child row line up with the group row.
            val searchFieldLineHeight = memo { getTextLineHeight(DebugTextStyleKey) }
            val searchFieldHeight = menuItemPadding.calculateTopPadding() + searchFieldLineHeight + menuItemPadding.calculateBottomPadding()
            // With the 6 dp padding, a search field of line height h gives an offset of -(6 + (12
            // + h) + (12 + Regular)). Without search the offset is just -6 dp, cancelling the
            // child list's top padding.
            val separatorHeight = menuItemPadding.calculateTopPadding() + Thickness.Regular + menuItemPadding.calculateBottomPadding()
            -(menuVerticalPadding + searchFieldHeight + separatorHeight)
        } else {
            -menuVerticalPadding
        }
    )
    // The popup opens to the right with a -6 dp horizontal overlap and lays out top to bottom. It
    // closes when it loses focus. Its placement helper is the hover blocker, which clears
    // `hoverHelperActive` when it deactivates.
    withPopup(
        {
            withModifier(
                Modifier
                    .onPointerEvent(PointerEventType.Enter) {
                        // Entering the submenu popup marks it as entered, which makes the parent
                        // list's selection non-interruptable while the cursor is inside.
                        activeSubmenuState.value = activeSubmenuState.value?.copy(submenuEntered = true)
                    }
                    .onPointerEvent(PointerEventType.Move, onEvent = GroupItemCellPointerHandler(activeSubmenuState))
            ) {
                // The child menu receives this row's state as its parent state. That is how its
                // focus, left-arrow and pointer handlers reach back to this level.
                Menu(
                    menuItems = children,
                    submenuDelayMs = submenuDelayMs,
                    dynamicListWidth = dynamicGroupWidth,
                    parentActiveSubmenuState = activeSubmenuState,
                )
            }
        },
        enabled && isActive && children.isNotEmpty(),
        PopupPosition(
            place = PopupPlace.Right,
            offset = DpOffset(
                (-6).dp,
                verticalOffset
            ),
            direction = PopupDirection.TopToBottom
        ),
        false,
        PopupFocusPolicy.CloseOnUnfocus,
        placementHelper = submenuHoverHelper(onDeactivate = {
            activeSubmenuState.value = activeSubmenuState.value?.copy(hoverHelperActive = false)
        }),
        hostCell = { itemRenderer() },
    )
}

/**
 * Draws one group row: item colours, the action cell with name, icons and description, and an
 * optional trailing submenu indicator pinned to the end.
 */
@Composable
internal fun ElnoviaContext.groupItemRenderer(
    name: String,
    enabled: Boolean,
    description: String? = null,
    tooltip: String? = null,
    icon: ThemeKey<String>?,
    indentItemsWithoutIcon: Boolean,
    rightIcon: ThemeKey<String>?,
    opts: ListItemOpts,
    submenuIconRenderer: (ElnoviaContext.(colors: ItemCellColors) -> Unit)? = null,
) {
    // Colours come from the list item state, so hover and selection highlighting apply to group
    // rows just as to actions.
    val colors: ItemCellColors = menuItemCellColors(
        listItemOpts = opts,
        enabled = enabled,
    )
    // The cell modifier depends on the current menu item style, so group and action rows look the
    // same.
    val menuCellModifier = menuCellModifier(colors = colors)

    Box(menuCellModifier) {
        Row(
            Modifier
                .padding(vertical = menuVerticalPadding)
                .align(Alignment.CenterStart),
            Arrangement.spacedBy(4.dp),
            Alignment.CenterVertically,
        ) {
            popupActionCell(
               colors = colors,
               text = name,
               tooltip = tooltip,
               rightIcon = rightIcon,
               indentItemsWithoutIcon = indentItemsWithoutIcon,
               prependIcon = icon,
               description = description,
               reserveSpaceForIcon = opts.reserveSpaceForIcon,
               hideIcon = opts.hideIcon)
        }

        // The submenu indicator is drawn over the row, aligned to the end, and receives the same
        // colours as the text so it dims together with it.
        if (submenuIconRenderer != null) {
            withModifier(Modifier.align(Alignment.CenterEnd)) {
                submenuIconRenderer(colors)
            }
        }
    }
}

@Composable
private fun ElnoviaContext.menuCellModifier(colors: ItemCellColors): Modifier {
    // The style comes from a composition local, so one menu can be rectangular or rounded
    // depending on its surrounding layout.
    val menuItemsStyle = getCurrent(IslandsLayoutLocals.LocalMenuItemsStyle)
    return when(menuItemsStyle) {
        // Rectangular rows fill edge to edge and indent content by 12 dp. Rounded rows inset 6 dp,
        // clip to 4 dp corners, then pad another 6 dp, keeping the same 12 dp text indent.
        MenuItemsStyle.Rectangular -> Modifier
            .background(colors.fill)
            .border(Thickness.Regular, colors.border)
            .padding(horizontal = menuHorizontalPadding)
        MenuItemsStyle.Round -> Modifier
            .padding(horizontal = 6.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(colors.fill)
            .border(Thickness.Regular, colors.border, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp)
    }
}


@Composable
private fun ElnoviaContext.actionItemCell(
    item: MenuItem.Action,
    opts: ListItemOpts,
) {
    // Colours are chosen from the item's own enabled flag, so a disabled action renders greyed
    // even while hovered.
    val colors = menuItemCellColors(opts, item.enabled)

    Column(
        menuCellModifier(colors = colors),
        Arrangement.spacedBy(4.dp),
        fillWidth = true,
    ) {
        // main text
        Box(fillMaxWidth = true) {
            // The main line fills the width so the shortcut and right icon drawn by
            // `popupActionCell` can align to the far edge.
            popupActionCell(item, colors, opts)
        }
        // secondary text
        item.secondaryText?.let { text ->
            UiText(
                text,
                theme[ThemeKeys.TextSecondary],
                TextStyleKeys.Small,
                paragraphStyle = ElnoviaParagraphStyle.OneLine,
            )
        }
    }
}


/**
 * The separator uses the menu row's top and bottom padding around a thin line, which is the height
 * `groupItemCell` assumes when it offsets submenus that begin with a search field.
 */
@Composable
private fun ElnoviaContext.separatorItemCell() {
    horizontalSeparator(
        Modifier.padding(
            top = menuItemPadding.calculateTopPadding(),
            bottom = menuItemPadding.calculateBottomPadding()
        ),
        Thickness.Thin,
        theme[ThemeKeys.Border],
    )
}

/**
 * Places an input blocker between a menu item and its submenu so that moving the cursor towards the submenu
 * does not activate other menu items.
 */
private fun submenuHoverHelper(onDeactivate: () -> Unit): PlacementContext.(IntSize, IntRect, IntRect) -> Unit {
    // These two values tune how the blocker decides that the cursor has stopped heading toward the
    // submenu. Both are passed unchanged to `blockInputTowardsSubmenu`.
    val cursorMovementBufferSize = 10
    val minimumDistancePerMillisecond = 0.12.dp

    // The returned placement callback runs with the host size and the anchor and popup rectangles,
    // all in host coordinates. `rememberUpdatedState` makes sure the latest `onDeactivate` is
    // called even though the blocker state outlives recompositions.
    return { hostSize, anchorRectInHost, popupRectInHost ->
        val onDeactivateState by rememberUpdatedState(onDeactivate)

        // top left of the blocker in host coordinates
        val inputBlockerPosition = IntOffset(anchorRectInHost.left, popupRectInHost.top)
        // The blocker starts at the anchor's left edge and the popup's top. It spans the anchor's
        // width and the popup's height, covering the strip the cursor crosses on its way to the
        // submenu.
        val inputBlockerWidth = anchorRectInHost.width
        val inputBlockerHeight = popupRectInHost.height

        // Both rectangles are shifted into the blocker's local coordinates. For example, an anchor
        // at left 100 with a popup at (300, 40) gives an origin of (100, 40), and the popup
        // becomes (200, 0).
        val submenuRect = popupRectInHost.translate(-inputBlockerPosition)
        val menuItemRect = anchorRectInHost.translate(-inputBlockerPosition)
        // True when the submenu opened to the left of its row, for example after being flipped at
        // a window edge, so the blocker guards the opposite direction.
        val isInverted = popupRectInHost.left < anchorRectInHost.left

        // Remembered across placements. It starts as `Initializing` and is advanced by
        // `blockInputTowardsSubmenu` through the getter and setter passed in below.
        var state by remember { mutableStateOf<SubmenuHoverHelperState>(SubmenuHoverHelperState.Initializing) }

        // Once the helper reaches `Inactive`, no blocker is placed any more, so pointer input
        // reaches the menu rows normally again.
        if (state !is SubmenuHoverHelperState.Inactive) {
            // A fresh ID is created on each placement pass and shared by the layout thunk and the
            // blocking logic.
            val id = ID()
            val inputBlockerLayoutThunk = LayoutThunk(
                id,
                inputBlockerWidth,
                inputBlockerHeight,
                Constraints(maxWidth = hostSize.width, maxHeight = hostSize.height),
            ) { _, _ ->
                blockInputTowardsSubmenu(
                    inputBlockerWidth,
                    inputBlockerHeight,
                    id,
                    menuItemRect,
                    isInverted,
                    submenuRect,
                    minimumDistancePerMillisecond,
                    cursorMovementBufferSize,
                    getState = { state },
                    setState = { state = it },
                    onDeactivate = { onDeactivateState() },
                )
            }
            // The blocker is placed at its host-relative origin, over the menu row area, while the
            // helper is not inactive.
            place(inputBlockerPosition, inputBlockerLayoutThunk)
        }
    }
}
