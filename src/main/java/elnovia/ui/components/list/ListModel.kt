package elnovia.ui.components.list

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import elnovia.Cell
import androidx.compose.ui.unit.Dp
import elnovia.ui.components.ScrollBarVisibility
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia._lambda
import elnovia.lens
import elnovia.memo
import elnovia.model.Action
import elnovia.model.ActionId
import elnovia.model.CommonTrigger
import elnovia.model.LastAppearedDataKey
import elnovia.model.Propagate
import elnovia.model.buildAction
import elnovia.readNonReactive
import fleet.compose.theme.density
import elnovia.remember
import elnovia.state
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.components.ItemVerticalPosition
import elnovia.ui.components.Row
import elnovia.ui.components.focusTargetScope
import elnovia.ui.components.scroll
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LocalWindow
import elnovia.ui.core.OverlayHost
import elnovia.ui.core.ScrollState
import elnovia.ui.core.focusState
import elnovia.ui.events.HandlerScope
import elnovia.ui.loop.tryToInvalidateCurrentFrame
import elnovia.ui.withModifier
import elnovia.windowManagement.api.Window
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.overrideFocusData
import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.components.ItemCellColors
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentSetOf

typealias ListScrollCommand = elnovia.model.components.ListScrollCommand

/** Where the cursor is, which keys are selected, a pending scroll, and where a Shift range starts. */
data class ListState(
  val cursorKey: Any?,
  val selection: PersistentSet<Any?>,
  val scrollCommand: ListScrollCommand?,
  val multiSelectionAnchorKey: Any?,
) {
  fun emptyCursor(): ListState = copy(cursorKey = null)
  fun invalidateCursor(): ListState = copy(cursorKey = INVALID_CURSOR_KEY)

  companion object {
    /** The cursor of a list whose cursor rests on no selectable item. */
    val INVALID_CURSOR_KEY: Any = Any()
  }
}

/** One row of a list: its [content] is drawn with the row's [ListItemOpts]. */
class ListItem(
  val key: Any,
  val selectable: Boolean,
  val heightKey: Any,
  val content: ElnoviaContext.(ListItemOpts) -> Unit,
  val textToMatch: String?,
  val item: Any?,
)

/** What a cell needs to know of its row: focus, hover, selection, cursor, and the speed search's matcher. */
data class ListItemOpts(
  val isFocused: Boolean,
  val isHovered: Boolean,
  val isSelected: Boolean,
  val isCursor: Boolean,
  val selectionBorderEnabled: Boolean,
  val matcher: TextMatching.Matcher?,
  val enabled: Boolean = true,
  /** Set by the list's owner: the row is the one it marks active (a menu's open submenu). */
  val isActive: Boolean = false,
  val reserveSpaceForIcon: Boolean = false,
  val hideIcon: Boolean = false,
)

/** The speed search's state: its matcher, the matching keys, the matches in order, and how to end the search. */
data class SearchData(
  val matcher: TextMatching.Matcher,
  val index: Map<*, *>?,
  val items: List<SpeedSearchMatchedItem>?,
  val cancelSearch: (() -> Unit)?,
)

/** How a list view measures its rows. */
sealed class ListViewLayoutStrategy {
  data class EagerHeightKeyApproximation(val topKeys: Boolean = false, val measureChildrenWithWidthConstraints: Boolean = false) : ListViewLayoutStrategy()
  object LazyApproximation : ListViewLayoutStrategy()
  object EagerCompleteExpensive : ListViewLayoutStrategy()
}

object ListDataKeys {
  /** The item a click or hover acts on. */
  val targetItem: LastAppearedDataKey<ListItem> = LastAppearedDataKey("list.targetItem")
  /** The items a confirmation acts on. */
  val SelectedItems: LastAppearedDataKey<List<ListItem>> = LastAppearedDataKey("list.selectedItems")
  /** Where the row of an index sits in the list, in px. */
  val itemVerticalPositionFn: LastAppearedDataKey<(Int) -> ItemVerticalPosition> = LastAppearedDataKey("list.itemVerticalPositionFn")
}

/** A list of [size] items, the [nth] of which is read reactively, its [state], and what confirming does. */
data class ListModel<out T>(
  val size: Int,
  val state: StateCell<ListState>,
  val options: ListViewOptions,
  val nth: ReadScope.(Int) -> ListItem,
  val searchData: StateCell<SearchData?>,
  val onConfirm: (HandlerScope.(List<ListItem>) -> Propagate)? = null,
  /** Called with true when the list takes the focus. */
  val onFocus: ((Boolean) -> Unit)? = null,
) {
  fun invalidateCursor() = state.update(ListModelInvalidateCursor)

  /** Drops the cursor and the selection; with [selectFirst], the first selectable row takes the cursor on the next pass. */
  fun resetCursor(selectFirst: Boolean) = state.update {
    it.copy(cursorKey = if (selectFirst) SELECT_FIRST else null, selection = persistentSetOf(), multiSelectionAnchorKey = null)
  }

  /** The position of the item of [key], or -1. */
  fun indexOf(key: Any?): Int = (0 until size).firstOrNull { ReadScope.Empty.nth(it).key == key } ?: -1

  /** The selected items in list order, else the cursor item. */
  val selectedItems: List<ListItem>
    get() {
      val s = state.readNonReactive()
      val items = (0 until size).map { ReadScope.Empty.nth(it) }
      return items.filter { it.key in s.selection }.ifEmpty { items.filter { it.key == s.cursorKey } }
    }
}

fun ElnoviaContext.defaultListState(initialCursorKey: Any? = null): StateCell<ListState> =
  state { ListState(initialCursorKey, persistentSetOf(), null, initialCursorKey) }

/** A list of [items] keyed by [key], each drawn by [render]; the speed search matches [textToMatch], by default a text key. */
fun <T> ElnoviaContext.listModel(
  items: List<T>,
  key: (T) -> Any = { ListModelIdentity(ReadScope.Empty, it) },
  options: ListViewOptions = ListViewOptions(),
  state: StateCell<ListState> = defaultListState(),
  textToMatch: (T) -> String? = { key(it) as? String },
  onConfirm: (HandlerScope.(List<ListItem>) -> Propagate)? = null,
  render: ElnoviaContext.(T, ListItemOpts) -> Unit,
): ListModel<T> {
  val searchData = state(NoSearchData)
  val rows = remember(items, render) {
    items.map { item ->
      ListItem(key(item), AlwaysSelectableLens(ReadScope.Empty, item), ConstantHeightLens(ReadScope.Empty, item),
        ListItemOptsRender(render, item), textToMatch(item), item)
    }
  }
  return ListModel(rows.size, state, options, { rows[it] }, searchData, onConfirm)
}

/** The cursor key that asks the list to put its cursor on its first selectable row. */
internal val SELECT_FIRST: Any = Any()

/** A row built from its [data]: selectable when [enabled], matched by its [keyboardName]. */
fun ListItem(
  key: Any,
  data: Any?,
  heightKey: Any = Unit,
  enabled: Boolean = true,
  keyboardName: String? = null,
  cellRenderer: ElnoviaContext.(ListItemOpts) -> Unit,
): ListItem = ListItem(key, enabled, heightKey, { opts -> cellRenderer(opts.copy(enabled = enabled)) }, keyboardName, data)

/**
 * A list of [size] rows built by [itemCellRenderer]; with [SpeedSearchOptions.Custom] only the rows whose
 * keyboard name holds the search text are shown. [onPreview] gets the confirmed rows' data, with the rows under
 * [ListDataKeys.SelectedItems] in its context; [onFocus] is called when the list takes the focus; the row of
 * [activeKey] is shown active.
 */
fun ElnoviaContext.listModel(
  size: Int,
  state: StateCell<ListState>,
  options: ListViewOptions,
  onFocus: ((Boolean) -> Unit)? = null,
  onPreview: (HandlerScope.(List<Any?>) -> Propagate)? = null,
  activeKey: (() -> Any?)? = null,
  itemCellRenderer: ReadScope.(Int) -> ListItem,
): ListModel<Nothing> {
  val search = (options.speedSearchOptions as? SpeedSearchOptions.Custom)?.let { read(it.textInputState).content }.orEmpty()
  val indices = (0 until size).filter { search.isEmpty() || itemCellRenderer(ReadScope.Empty, it).textToMatch?.contains(search, ignoreCase = true) == true }
  val searchData = state(NoSearchData)
  val onConfirm: (HandlerScope.(List<ListItem>) -> Propagate)? = onPreview?.let { f ->
    { items -> HandlerScope(actionContext.put(ListDataKeys.SelectedItems, items, ListDataKeys.SelectedItems)).f(items.map { it.item }) }
  }
  val nth: ReadScope.(Int) -> ListItem = { i ->
    val item = itemCellRenderer(indices[i])
    if (activeKey == null) item
    else ListItem(item.key, item.selectable, item.heightKey, { opts -> item.content(this, opts.copy(isActive = activeKey() == item.key)) }, item.textToMatch, item.item)
  }
  return ListModel(indices.size, state, options, nth, searchData, onConfirm, onFocus)
}

/** The item under the list's cursor. */
fun ReadScope.listCursor(model: ListModel<*>): ListItem? {
  val key = read(model.state).cursorKey
  return (0 until model.size).asSequence().map { model.nth(this, it) }.firstOrNull { it.key == key }
}

/** The list's actions: those that clicks perform on [ListDataKeys.targetItem], and the keyboard's. */
class ListActions(private val model: ListModel<*>) {
  /** Rows a page moves, set from the list's height. */
  var pageSize: Int = 10

  private val items get() = (0 until model.size).map { ReadScope.Empty.run { model.nth(this, it) } }

  /** Moves the cursor to [item], selecting it when the selection follows the cursor, and scrolls it into view. */
  fun moveTo(item: ListItem) = model.state.update {
    it.copy(cursorKey = item.key, selection = if (model.options.updateSelectionWithCursor) persistentSetOf(item.key) else it.selection,
      scrollCommand = ListScrollCommand(item.key), multiSelectionAnchorKey = item.key)
  }

  private fun target(id: String, name: String, f: (ListItem) -> Unit) = buildAction(ActionId(id), name) {
    val item = required(ListDataKeys.targetItem)
    callback { f(item.value) }
  }

  val selectTargetItem: Action = target("list.select", "Select Item") { moveTo(it) }
  val toggleItemSelection: Action = target("list.toggle", "Toggle Item Selection") { item ->
    model.state.update {
      it.copy(cursorKey = item.key, multiSelectionAnchorKey = item.key,
        selection = if (item.key in it.selection) it.selection.remove(item.key) else it.selection.add(item.key))
    }
  }
  val selectItemRange: Action = target("list.range", "Select Range") { item ->
    val keys = items.map { it.key }
    model.state.update {
      val from = keys.indexOf(it.multiSelectionAnchorKey).takeIf { i -> i >= 0 } ?: keys.indexOf(item.key)
      val to = keys.indexOf(item.key)
      val range = items.subList(minOf(from, to), maxOf(from, to) + 1).filter { i -> i.selectable }.map { i -> i.key }
      it.copy(cursorKey = item.key, selection = persistentSetOf<Any?>().addAll(range))
    }
  }
  val confirmCursorItem: Action = buildAction(ActionId("list.confirm"), "Confirm Item") {
    shortcut(CommonTrigger.Confirm)
    callback {
      val onConfirm = model.onConfirm
      if (onConfirm == null || HandlerScope(__internalActionContext).onConfirm(model.selectedItems) == Propagate.CONTINUE) propagate()
    }
  }

  /** Moves the cursor by [delta] selectable rows from [from] (the cursor's row when null), stopping at the ends. */
  private fun step(trigger: CommonTrigger, name: String, delta: Int, from: (List<ListItem>) -> Int?) =
    buildAction(ActionId("list.$name"), name) {
      shortcut(trigger)
      callback {
        val all = items
        val selectable = all.indices.filter { all[it].selectable }
        if (selectable.isEmpty()) return@callback
        val cursor = all.indexOfFirst { it.key == model.state.readNonReactive().cursorKey }
        val start = from(all) ?: cursor
        val target = when {
          start < 0 -> if (delta >= 0) selectable.first() else selectable.last()
          delta > 0 -> selectable.filter { it > start }.let { it.getOrNull(delta - 1) ?: it.lastOrNull() ?: if (model.options.wrapAroundSelection) selectable.first() else start }
          delta < 0 -> selectable.filter { it < start }.let { it.getOrNull(it.size + delta) ?: it.firstOrNull() ?: if (model.options.wrapAroundSelection) selectable.last() else start }
          else -> start
        }
        moveTo(all[target])
      }
    }

  val keyboardActions: List<Action> = listOfNotNull(
    step(CommonTrigger.ArrowUp, "Select Previous Item", -1) { null },
    step(CommonTrigger.ArrowDown, "Select Next Item", 1) { null },
    step(CommonTrigger.Home, "Select First Item", 0) { all -> all.indexOfFirst { it.selectable } }.takeIf { model.options.homeEndActionsEnabled },
    step(CommonTrigger.End, "Select Last Item", 0) { all -> all.indexOfLast { it.selectable } }.takeIf { model.options.homeEndActionsEnabled },
    buildAction(ActionId("list.Page Up"), "Page Up") { shortcut(CommonTrigger.PageUp); callback { page(-1) } },
    buildAction(ActionId("list.Page Down"), "Page Down") { shortcut(CommonTrigger.PageDown); callback { page(1) } },
    confirmCursorItem,
  )

  private fun page(sign: Int) {
    val all = items
    val selectable = all.indices.filter { all[it].selectable }.ifEmpty { return }
    val cursor = all.indexOfFirst { it.key == model.state.readNonReactive().cursorKey }
    val goal = if (cursor < 0) 0 else (cursor + sign * pageSize).coerceIn(0, all.lastIndex)
    val target = if (sign > 0) selectable.lastOrNull { it <= goal } ?: selectable.first() else selectable.firstOrNull { it >= goal } ?: selectable.last()
    moveTo(all[target])
  }
}

/** A focusable list view of [listModel], with [overlay] (a menu's search field) above its rows. */
fun <T> ElnoviaContext.listView(
  listModel: ListModel<T>,
  modifier: Modifier = Modifier,
  overlay: (ElnoviaContext.() -> Unit)? = null,
  decorationBox: FocusTargetScope.(FocusTargetScope.() -> Unit) -> Unit = { FocusTargetInvoker(this, it) },
  scrollState: StateCell<ScrollState> = state(DefaultScrollState),
  stretchHorizontally: Boolean = false,
) {
  focusTargetScope(modifier) {
    val rows = Runtime.closure(arrayOf(listModel, scrollState, stretchHorizontally), InnerListRender(listModel, scrollState, stretchHorizontally))
    if (overlay == null) decorationBox(this, rows)
    else Column { overlay(this); decorationBox(this@focusTargetScope, rows) }
  }
}

/** The rows of [listModel] in a vertical scroll, laid out as its [ListViewOptions.layoutStrategy] says; with [focusable], the list takes the focus of this scope. */
fun <T> FocusTargetScope.InnerList(
  listModel: ListModel<T>,
  focusable: Boolean = false,
  scrollState: StateCell<ScrollState> = state(EmptyScrollState),
  stretchHorizontally: Boolean = false,
) {
  val innerListContent = this
  val listActions = remember(listModel) { ListActions(listModel) }
  val listFocusState = focusState()
  selectFirstItemWhenNeeded(listModel)
  val window = getCurrent(LocalWindow)
  val containerHeight = remember { mutableStateOf<Int?>(null) }
  val itemVerticalPositionFn = remember { mutableStateOf<((Int) -> ItemVerticalPosition)?>(EmptyVerticalPosition) }
  val scrollCommandState = lens(listModel.state, ScrollCommandLens, ScrollCommandUpdate)
  val options = listModel.options
  OverlayHost(ListHostKey) {
  BoxWithConstraints(Modifier.contextActions(listActions.keyboardActions).speedSearch(options.speedSearchOptions, listModel)
    .overrideFocusData(OverrideVerticalPositionFocus(itemVerticalPositionFn))) {
    containerHeight.value = constraints.maxHeight
    listActions.pageSize = maxOf(1, (constraints.maxHeight / (defaultListCellHeight.value * density.density)).toInt())
    scroll(state = scrollState) {
      Column(if (stretchHorizontally) Modifier.fillMaxWidth() else Modifier) {
        val hasSearchResults = memo { read(listModel.searchData) != null }
        // the space below the last row that the options allow to scroll past it
        val overscrollPolicy = { lastItemHeight: Int ->
          ItemVerticalPosition(0, options.overscroll.calculate(ContainerHeightGetter(containerHeight)() ?: 0, lastItemHeight))
        }
        val positionFn = InnerListLayout(listModel, overscrollPolicy)(this, listModel.size) { scope, index ->
          (scope as ReadScope).listItemRow(index, listModel, listFocusState, listActions, window, hasSearchResults, innerListContent)
        }
        itemVerticalPositionFn.value = positionFn
        // a node of its own, run again whenever a command comes
        _lambda { setupScrollCommand(scrollCommandState, listModel, scrollState, positionFn) }
      }
    }
  }
  }
}

/** The row of the [index]th item: focusable only under the cursor, giving the focus back to the list when it goes. */
private fun ReadScope.listItemRow(
  index: Int, model: ListModel<*>, listFocusState: Cell<Boolean>, listActions: ListActions, window: Window,
  hasSearchResults: Boolean, focusScope: FocusTargetScope,
): Row {
  val listed = model.nth(this, index)
  // the row's cell fills the list's width
  val item = ListItem(listed.key, listed.selectable, listed.heightKey, ListItemRender(listed), listed.textToMatch, listed.item)
  return Row(item.key, item.heightKey) {
    val childFocused = remember { mutableStateOf(false) }
    val hovered = remember { mutableStateOf(false) }
    withModifier(Modifier.focusProperties { FocusPropertiesBlock(model, item.key)(this) }.onFocusChanged(FocusChangedHandler(childFocused))) {
      InnerListItemCell(model, item.key, childFocused, focusScope)(this)
      ListItemClickHandler(listFocusState, item, model, item.key, listActions, item.selectable, window, hasSearchResults, focusScope, hovered)(this)
    }
  }
}

/** Once the list is laid out, scrolls as little as shows the item of the pending scroll command, and drops the command. */
private fun ElnoviaContext.setupScrollCommand(
  scrollCommandState: StateCell<ListScrollCommand?>, model: ListModel<*>, scrollState: StateCell<ScrollState>,
  positionFn: (Int) -> ItemVerticalPosition,
) {
  val command = read(scrollCommandState) ?: return
  scrollCommandState.update { if (it === command) null else it }
  val index = model.indexOf(command.key).takeIf { it >= 0 } ?: return
  val density = getCurrent(LocalDensity)
  tryToInvalidateCurrentFrame(this) {
    val item = positionFn(index)
    val state = scrollState.readNonReactive()
    val view = state.scrollSize?.height ?: return@tryToInvalidateCurrentFrame false
    val top = with(density) { item.y.toDp() }
    val bottom = with(density) { (item.y + item.height).toDp() }
    val y = state.position.y
    val newY = if (top < y) top else if (bottom > y + view) bottom - view else y
    if (newY != y) scrollState.update { it.copy(position = it.position.copy(y = newY)) }
    newY != y
  }
}

// The row's effects and handlers under the names its cell and click handler give them
internal typealias StillInCompositionEffect = ListItemStillInCompositionEffect
internal typealias ChildFocusEffect = ListItemFocusRestoreEffect

internal fun MatchesSearch(model: ListModel<*>, key: Any?) = IsSearchMatch(model, key!!)

internal fun ListItemClickAction(focused: Cell<Boolean>, target: FocusTargetScope, item: ListItem, model: ListModel<*>, key: Any?, actions: ListActions) =
  ItemClickHandler(focused, target, item, model, key!!, actions)

internal fun ListItemSecondaryClickAction(item: ListItem, focused: Cell<Boolean>, target: FocusTargetScope, actions: ListActions) =
  ConfirmClickHandler(item, focused, target, actions)

internal fun ListItemPointerMove(model: ListModel<*>, key: Any?, selectable: Boolean, node: FocusNode, item: ListItem, actions: ListActions, hovered: MutableState<Boolean>) =
  ItemHoverHandler(model, key!!, selectable, node, item, actions, hovered)

internal fun ListItemPointerExit(model: ListModel<*>, window: Window, hovered: MutableState<Boolean>, key: Any?, selectable: Boolean) =
  HoverExitHandler(model, window, hovered, key!!, selectable)

/** Highlights nothing: the matcher of rows that do not match the speed search. */
object NoOpMatcher : TextMatching.Matcher {
  override fun matchedRanges(text: String): List<TextMatching.Range> = emptyList()
  override fun matchingDegree(text: String): Int = 0
}

/** Puts the cursor on the first item as the options ask: at once, or once the list is focused. */
fun <K> ElnoviaContext.selectFirstItemWhenNeeded(model: ListModel<K>) {
  val focused = read(focusState())
  if (focused) remember(model.onFocus) { model.onFocus?.invoke(true) }
  if (read(model.state).cursorKey === SELECT_FIRST) updateCurrentState(model)
  @Suppress("UNCHECKED_CAST")
  val cursorKey = read(model.state).cursorKey as K?
  SelectFirstItemWhenNeeded(bindings, model, focused, cursorKey)()
}

/** Moves the cursor, and the selection where it follows the cursor, to the first selectable item. */
fun <K> ReadScope.updateCurrentState(model: ListModel<K>) {
  val first = (0 until model.size).map { model.nth(this, it) }.firstOrNull { it.selectable } ?: return
  model.state.update {
    if (it.cursorKey != null && it.cursorKey !== SELECT_FIRST) it
    else it.copy(cursorKey = first.key, multiSelectionAnchorKey = first.key,
      selection = if (model.options.updateSelectionWithCursor) persistentSetOf(first.key) else it.selection)
  }
}

/**
 * The options as menus name them: [autoSelectFirstItem] selects the first item, [wrapAroundSelection] moves past
 * the last item to the first; the cursor follows the pointer and stays when it leaves (a group keeps its submenu as the pointer goes into it), as in menus; the list has no type-ahead ([allowTypeAhead]), one implementation ([v2]), and its
 * popup closes as any other ([closePopupWhenInactiveAndCapturedEvent]).
 */
@Suppress("UNUSED_PARAMETER")
fun ListViewOptions(
  autoSelectFirstItem: Boolean,
  allowTypeAhead: Boolean,
  closePopupWhenInactiveAndCapturedEvent: Boolean,
  wrapAroundSelection: Boolean,
  v2: Boolean,
  verticalPadding: Dp,
  scrollBarVisibility: ScrollBarVisibility,
  speedSearchOptions: SpeedSearchOptions,
  layoutStrategy: ListViewLayoutStrategy,
): ListViewOptions = ListViewOptions(selectFirstItem = autoSelectFirstItem, selectFirstItemOnFocus = autoSelectFirstItem, wrapAroundSelection = wrapAroundSelection, updateCursorOnHover = true,
  resetCursorOnMouseLeave = false,
  verticalPadding = verticalPadding, scrollBarVisibility = scrollBarVisibility, speedSearchOptions = speedSearchOptions,
  layoutStrategy = layoutStrategy)

/** The options as the gallery names them. */
fun ListViewOptions(autoSelectFirst: Boolean): ListViewOptions = ListViewOptions(selectFirstItem = autoSelectFirst)

/** A one-line cell of [text] in the [colors] of [itemOpts]' state, its speed-search matches highlighted. */
fun ElnoviaContext.defaultListCell(text: String, itemOpts: ListItemOpts, colors: ElnoviaContext.(ListItemOpts) -> ItemCellColors) =
  defaultListCell(text, listItemOpts = itemOpts, cellColors = colors)
