package elnovia.ui.components.tree

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.CapturedBindings
import elnovia.Cell
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.StateCell
import elnovia.Storage
import elnovia.cell
import elnovia.lens
import elnovia.memo
import elnovia.model.Action
import elnovia.model.ActionId
import elnovia.model.CommonTrigger
import elnovia.model.buildAction
import elnovia.model.components.TreePath
import elnovia.model.components.TreeState
import elnovia.model.components.collapse
import elnovia.model.components.expand
import elnovia.model.components.select
import elnovia.readNonReactive
import elnovia.remember
import elnovia.scope
import elnovia.state
import elnovia.ui.components.EMPTY_VERTICAL_POSITION
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.components.Row as ColumnRow
import elnovia.ui.components.heightKeyBasedLazyColumn
import elnovia.ui.components.IslandsLayoutLocals
import elnovia.ui.components.TreeItemStyle
import elnovia.ui.components.focusTargetScope
import elnovia.ui.components.list.ListItemClickHandler
import elnovia.ui.components.list.ListActions
import elnovia.ui.components.list.ListItem
import elnovia.ui.components.list.ListItemOpts
import elnovia.ui.components.list.ListItemRender
import elnovia.ui.components.list.ListModel
import elnovia.ui.components.list.ListState
import elnovia.ui.components.list.ListViewOptions
import elnovia.ui.components.list.SpeedSearchOptions
import elnovia.ui.components.list.defaultListCellHeight
import elnovia.ui.components.list.defaultListCellModifier
import elnovia.ui.components.list.selectFirstItemWhenNeeded
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LocalWindow
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.ui.core.focusState
import elnovia.ui.core.getFocusNode
import elnovia.ui.withModifier
import elnovia.windowManagement.api.Window
import fleet.compose.foundation.contextActions
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.density
import fleet.compose.theme.text.TextMatching
import fleet.util.bifurcan.List as DataList
import kotlinx.collections.immutable.persistentSetOf
import elnovia.ui.components.list.SearchData

/** The overlay host of a tree, where its focus border shows. */
object TreeHostKey : OverlayHostKey

/** The indent of each level of a tree. */
val defaultTreeXOffsetStep: Dp = 16.dp

/**
 * A node of a tree: its [value] under [key], its [children] (read reactively), and its row [content].
 * An [autoExpand] node is expanded once when it first shows, a [selected] one takes the cursor then, and
 * a node that is not [collapsable] stays expanded.
 */
class TreeItem<T>(
  val value: T,
  val key: Any,
  @Suppress("UNCHECKED_CAST")
  val children: ReadScope.() -> List<TreeItem<*>> = NoChildren as ReadScope.() -> List<TreeItem<*>>,
  val expandable: Boolean = children !== NoChildren,
  val collapsable: Boolean = true,
  val autoExpand: Boolean = false,
  val selected: Boolean = false,
  val selectable: Boolean = true,
  val textToMatch: String? = null,
  val calculateXOffset: ClosureContext.(Int) -> Dp = TreeDefaultXOffset,
  val content: ElnoviaContext.(TreePath, TreeItemOpts) -> Unit,
)

/** A node as the linearisation walks it, with what it keeps of its last walk. */
class CachedTreeItem<T>(val item: TreeItem<T>, val cache: Any?)

/** A visible node: the row of [treeItem] at [path], [level] deep. */
data class TreeListItem(val treeItem: TreeItem<*>, val path: TreePath, val level: Int, val selectable: Boolean)

typealias TreeEntry = TreeListItem

/** The state of a tree row, as its content draws it. */
data class TreeItemOpts(
  val focused: Boolean,
  val hovered: Boolean,
  val selected: Boolean,
  val cursor: Boolean,
  val hasSelectionAbove: Boolean,
  val hasSelectionBelow: Boolean,
  val expanded: Boolean,
  val collapsable: Boolean,
  val level: Int,
  val indentLeaves: Boolean,
  val cursorSelectionDisabled: Boolean,
  val calculateXOffset: ClosureContext.(Int) -> Dp,
  val matcher: TextMatching.Matcher?,
) {
  val isExpanded: Boolean get() = expanded

  /** The same state in the terms of a list row. */
  val listItemOpts: ListItemOpts get() = ListItemOpts(focused, hovered, selected, cursor, cursorSelectionDisabled, matcher)
}

/** The rows of the subtree of [item] at [path] that show: the node, then, while it is expanded, its children's rows. */
@Composable
fun ElnoviaContext.linearize(
  state: StateCell<TreeState>,
  item: CachedTreeItem<*>,
  path: TreePath,
  level: Int,
  isSubtreeSelectable: Boolean,
): DataList<TreeEntry> {
  val treeItem = item.item
  val current = state.readNonReactive()
  if (treeItem.autoExpand && path !in current.autoExpansions) state.update(TreeLinearizeAutoExpand(path))
  if (!treeItem.collapsable && path !in current.notCollapsable) state.update(TreeLinearizeCollapsable(path))
  if (treeItem.selected && current.cursor == null) state.update(TreeLinearizeSelect(path))
  val selectable = isSubtreeSelectable && treeItem.selectable
  val rows = arrayListOf(TreeListItem(treeItem, path, level, selectable))
  // a node collapsed last keeps its rows while they slide out
  val shown = memo(TreeLinearizeExpanded(state, path)) || memo(TreeLinearizeRecentlyCollapsed(state, path))
  if (shown && memo(TreeLinearizeHasChildren(item))) {
    for (child in memo(TreeLinearizeChildren(item))) {
      scope(child.item.key) {
        rows += memo(TreeLinearizeMemoized(state, child, TreePath(path, child.item.key), level + 1, selectable))
      }
    }
  }
  return DataList.of(*rows.toTypedArray())
}

/** Whether the row of [item] is expanded. */
internal class TreeIsExpanded(private val expansions: Cell<*>, private val item: TreeListItem) : (ReadScope) -> Boolean {
  override fun invoke(scope: ReadScope): Boolean = (scope.read(expansions) as Set<*>).contains(item.path)
}

/** Whether the rows above and below row [index] are selected, so that the selections join. */
internal class TreeRowSelection(
  private val linearizedState: StateCell<*>,
  private val options: TreeViewOptions,
  private val item: TreeListItem,
  private val treeListItems: Cell<*>,
  private val index: Int,
) : (ReadScope) -> Pair<Boolean, Boolean> {
  override fun invoke(scope: ReadScope): Pair<Boolean, Boolean> {
    val selection = (scope.read(linearizedState) as ListState).selection
    val rows = scope.read(treeListItems) as List<*>
    fun selected(i: Int) = (rows.getOrNull(i) as TreeListItem?)?.path?.let { it in selection } ?: false
    return (item.path in selection && selected(index - 1)) to (item.path in selection && selected(index + 1))
  }
}

/**
 * [state] with the cursor moved, before each update, off a node that no row shows any more: to the node that
 * [adjustMissingCursorFn] names, its ancestors expanded, or else to the nearest shown ancestor.
 */
fun ReadScope.adjustCursor(
  state: TreeState,
  root: CachedTreeItem<*>,
  adjustMissingCursorFn: (ReadScope, TreePath) -> TreePath?,
  options: TreeViewOptions,
  indexStorage: Storage<*>,
): TreeState {
  val cursor = state.cursor ?: return state
  val shown = indexStorage.value as? Set<*> ?: return state
  if (TreeAdjustCursorKey(cursor) in shown) return state
  val named = adjustMissingCursorFn(this, cursor)
  val target = named ?: generateSequence(cursor.parentPath, TreeAdjustCursorParentPath).firstOrNull { TreeAdjustCursorKey(it) in shown }
    ?: TreePath(null, root.item.key)
  val expansions = if (named == null) state.expansions else state.expansions.addAll(generateSequence(named.parentPath, TreeAdjustCursorToExpand).toList())
  return state.copy(
    cursor = target, multiSelectionAnchor = target, expansions = expansions,
    selection = if (options.updateSelectionWithCursor) persistentSetOf(target) else state.selection,
  )
}

/** [state], each update of which first adjusts the cursor to the rows shown, whose keys [indexStorage] holds. */
private class AdjustedTreeState(
  private val state: StateCell<TreeState>,
  private val bindings: CapturedBindings,
  private val root: CachedTreeItem<*>,
  private val adjustMissingCursorFn: (ReadScope, TreePath) -> TreePath?,
  private val options: TreeViewOptions,
  private val indexStorage: Storage<*>,
) : StateCell<TreeState> {
  override var value: TreeState
    get() = state.value
    set(value) = update { value }

  override fun update(f: (TreeState) -> TreeState) =
    state.update(AdjustedTreeStateUpdate(bindings, f, root, adjustMissingCursorFn, options, indexStorage))

  override fun ReadScope.read(): TreeState = read(state)
}

/** A tree under [root], its [state], and the list of its visible rows that the tree view shows. */
class TreeModel(val root: TreeItem<*>, val state: StateCell<TreeState>, val options: TreeViewOptions, val listModel: ListModel<*>)

/** The model of the tree under [root]: its rows follow the expansions, and the list's cursor and selection are the tree's. */
@Composable
fun ElnoviaContext.treeModel(
  root: TreeItem<*>,
  treeState: StateCell<TreeState> = state { TreeState() },
  options: TreeViewOptions = TreeViewOptions(),
  adjustMissingCursorFn: (ReadScope, TreePath) -> TreePath? = TreeAdjustedTreeStateNoPath,
): TreeModel {
  val cachedRoot = remember(root) { CachedTreeItem(root, null) }
  val indexStorage = remember { Storage<Set<Any?>>() }
  val state: StateCell<TreeState> = remember(treeState, cachedRoot) {
    AdjustedTreeState(treeState, bindings.capture(), cachedRoot, adjustMissingCursorFn, options, indexStorage)
  }
  val rootPath = TreePath(null, root.key)
  val entries = cell { linearize(state, cachedRoot, rootPath, 0, true) }
  val expansions = Cell { read(state).expansions }
  val listState = lens(state, linearizedListState, linearizedTreeState)
  val listOptions = ListViewOptions(
    confirmOnClick = options.confirmOnClick, selectFirstItem = options.selectFirstItem,
    selectFirstItemOnFocus = options.selectFirstItemOnFocus, updateSelectionWithCursor = options.updateSelectionWithCursor,
    homeEndActionsEnabled = options.homeEndActionsEnabled, keyboardSelectActionEnabled = options.keyboardSelectActionEnabled,
    multiSelectionEnabled = options.multiSelectionEnabled, speedSearchOptions = options.speedSearchOptions,
    verticalPadding = options.verticalPadding,
  )
  indexStorage.value = read(entries).mapTo(HashSet()) { TreeAdjustCursorKey(it.path) }
  val rows = read(entries).mapIndexed { index, entry ->
    ListItem(entry.path, entry.selectable, Unit, treeModelRow(expansions, entry, listState, options, entries, index, options.indentLeaves),
      entry.treeItem.textToMatch, entry.treeItem.value)
  }
  val searchData = state<SearchData?> { null }
  return TreeModel(root, state, options, ListModel<Any?>(rows.size, listState, listOptions, { rows[it] }, searchData))
}

private val LocalTreeState = staticCompositionLocalOf<StateCell<TreeState>?> { null }

/** ArrowRight expands the cursor's node, ArrowLeft collapses it or, when it is collapsed, moves to its parent. */
private fun treeActions(state: StateCell<TreeState>): List<Action> = listOf(
  buildAction(ActionId("tree.expand"), "Expand") {
    shortcut(CommonTrigger.ArrowRight)
    callback { state.update { s -> s.cursor?.let { s.expand(it) } ?: s } }
  },
  buildAction(ActionId("tree.collapse"), "Collapse") {
    shortcut(CommonTrigger.ArrowLeft)
    callback {
      state.update { s ->
        val path = s.cursor
        when {
          path == null -> s
          path in s.expansions -> s.collapse(path)
          else -> path.parentPath?.let { s.select(it) } ?: s
        }
      }
    }
  },
)

/** The test anchors of a tree view. */
object TreeViewKeys {
  val treeAnchor: TestDataKey<FocusNode> = TestDataKey("tree.anchor")
}

/**
 * A focusable tree of [model]'s rows, scrolled along [scrollDirection], inside [decorationBox]: the list's keys, clicks
 * and scrolling, expanding by the chevron and the arrow keys, and scroll bars over it when its rows overflow it.
 */
@Composable
fun ElnoviaContext.treeView(
  model: TreeModel,
  modifier: Modifier = Modifier,
  scrollDirection: ScrollDirection = ScrollDirection.VERTICAL,
  decorationBox: FocusTargetScope.(content: ElnoviaContext.() -> Unit) -> Unit = treeViewFocusAction,
) {
  val scrollState = state(treeViewScrollState)
  // the search field shows in the tree's own overlay host, as a list's does in the list's
  val search = model.options.speedSearchOptions
  val adjustedModel = if (search !is SpeedSearchOptions.Default || search.overlayHostKey != null) model
    else remember(model) { TreeModel(model.root, model.state, model.options.copy(speedSearchOptions = search.copy(overlayHostKey = TreeHostKey)), model.listModel) }
  // the content runs in this node, not in a boundary node of its own: it remembers and reads through this node's scopes, so
  // a boundary rerunning alone lost what it remembered (an open search field closed on the next key)
  CompositionLocalProvider(LocalTreeState provides model.state) {
    focusTargetScope(modifier) { TreeInnerTreeBoundary(decorationBox, this, adjustedModel, scrollDirection, scrollState)(this) }
  }
}

/** The tree inside its decoration: [TreeFocusContent] in the focus target that the decoration hands on. */
internal class TreeClosure(
  private val model: TreeModel,
  private val scrollDirection: ScrollDirection,
  private val scrollState: StateCell<ScrollState>,
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    val content = TreeFocusContent(model, scrollDirection, scrollState)
    (context as? FocusTargetScope)?.let(content) ?: context.focusTargetScope(content = content)
  }
}

/** The focus border over a focused tree that shows no cursor. */
internal fun TreeOverlayContent(treeModel: TreeModel, focusTargetScope: FocusTargetScope, treeOptions: TreeViewOptions) =
  InnerTreeFocusOverlay(treeModel, focusTargetScope, treeOptions)

/** The tree's rows in its scroll, focusing the tree on a click of either button. */
internal fun TreeModifierContent(
  scrollDirection: ScrollDirection, scrollState: StateCell<ScrollState>, containerHeight: () -> Int, treeModel: TreeModel, focusTargetScope: FocusTargetScope,
) = InnerTreeRightMouseModifier(scrollDirection, scrollState, treeModel, containerHeight, focusTargetScope)

/**
 * The rows of [model] in a lazy column with the list's keys, clicks and hovering, the rows under a node toggled last sliding
 * in or out (slidingPictureLazyColumn); a page is as many rows as [containerHeight] holds.
 */
fun FocusTargetScope.InnerTreeContent(model: TreeModel, containerHeight: () -> Int?) {
  val focusTarget = this
  val listModel = model.listModel
  val listActions = remember(listModel) { ListActions(listModel) }
  val actions = remember(model.state) { treeActions(model.state) }
  listActions.pageSize = maxOf(1, ((containerHeight() ?: 0) / (defaultListCellHeight.value * density.density)).toInt())
  val listFocusState = focusState()
  selectFirstItemWhenNeeded(listModel)
  val window = getCurrent(LocalWindow)
  val hasSearchResults = memo { read(listModel.searchData) != null }
  val listState = read(listModel.state)
  val rows = List(listModel.size) { i ->
    val item = listModel.nth(this, i)
    val row = ColumnRow(item.key, item.heightKey) { treeRow(item, listModel, listState, listFocusState, listActions, window, hasSearchResults, focusTarget) }
    ColumnRow(item.key, item.heightKey, RowBoundaryLayoutBuilder(row))
  }
  val slide = slideAnimation(model.state, rows.map { it.key })
  withModifier(Modifier.contextActions(listActions.keyboardActions + actions)) {
    heightKeyBasedLazyColumn(this, rows.size, { EMPTY_VERTICAL_POSITION }, true, { _, i -> rows[i] }, slide?.let { slidingPictureLazyColumn(it, rows) })
  }
}

private fun ElnoviaContext.treeRow(
  item: ListItem, model: ListModel<*>, listState: ListState, listFocusState: Cell<Boolean>,
  listActions: ListActions, window: Window, hasSearchResults: Boolean, focusTarget: FocusTargetScope,
) {
  val hovered = remember { mutableStateOf(false) }
  ScrollTarget { target ->
    val command = listState.scrollCommand
    if (command != null && command.key == item.key) {
      target.scrollIntoView()
      model.state.update { if (it.scrollCommand === command) it.copy(scrollCommand = null) else it }
    }
    // the list's row: clicks, hovering and the cell's options; the cell fills the tree's width
    val row = ListItem(item.key, item.selectable, item.heightKey, ListItemRender(item), item.textToMatch, item.item)
    ListItemClickHandler(listFocusState, row, model, item.key, listActions, item.selectable, window, hasSearchResults, focusTarget, hovered)(this)
  }
}

/** A chevron pointing right, or down when [expanded]; a click on it expands or collapses [path]. */
@Composable
fun BoxScope.TreeChevron(path: TreePath, expanded: Boolean) {
  val state = getCurrent(LocalTreeState)
  val color = itemCellColors(ListItemOpts(false, false, false, false, false, null)).icon
  withModifier(Modifier.clickable({ state?.update { if (path in it.expansions) it.collapse(path) else it.expand(path) } })) {
    Canvas(Modifier.size(16.dp)) {
      val s = size.minDimension
      val triangle = Path().apply {
        if (expanded) { moveTo(s * 0.25f, s * 0.35f); lineTo(s * 0.75f, s * 0.35f); lineTo(s * 0.5f, s * 0.7f) }
        else { moveTo(s * 0.35f, s * 0.25f); lineTo(s * 0.7f, s * 0.5f); lineTo(s * 0.35f, s * 0.75f) }
        close()
      }
      drawPath(triangle, color)
    }
  }
}

/**
 * A tree row in two layers (TreeItemMeasurePolicy): its background, and over it the indent of its level, the chevron
 * (or its room, for [TreeItemOpts.indentLeaves]), and [content].
 */
@Composable
fun ElnoviaContext.innerCell(
  opts: TreeItemOpts,
  modifier: Modifier,
  showChevron: Boolean,
  treePath: TreePath,
  colors: ItemCellColors,
  content: RowScope.(TreePath, TreeItemOpts, ItemCellColors) -> Unit,
) {
  Layout({
    Box(Modifier.fillMaxWidth().then(defaultListCellModifier(colors)))
    Row(defaultListCellModifier(colors.copy(fill = Color.Transparent, border = Color.Transparent)).height(defaultListCellHeight).then(modifier),
      verticalAlignment = Alignment.CenterVertically) {
      Spacer(Modifier.width(opts.calculateXOffset(this, opts.level)))
      if (showChevron || opts.indentLeaves) Box(Modifier.size(16.dp), Alignment.Center, content = InnerCellChevronBox(showChevron, treePath, opts))
      content(treePath, opts, colors)
    }
  }, measurePolicy = treeItemMeasurePolicy)
}

private val treeItemMeasurePolicy = MeasurePolicyAdapter(TreeItemMeasurePolicy)

/** A node showing [text] in the theme's list colours. */
fun <T> treeItem(value: T, text: String, key: Any = value as Any, autoExpand: Boolean = false, children: (ReadScope.() -> List<TreeItem<*>>)? = null): TreeItem<T> {
  val content: ElnoviaContext.(TreePath, TreeItemOpts) -> Unit = { path, opts ->
    val backgroundPath = remember { mutableStateOf<Path?>(null) }
    val style = getCurrent(IslandsLayoutLocals.LocalTreeItemStyle)
    TreeItemDecorationBoundary(style, false, backgroundPath, opts, Modifier, children != null, path, itemCellColors(opts.listItemOpts)) { _, _, colors ->
      UiText(buildStringWithMatcher(text, opts.matcher, matchColor = colors.text))
    }
  }
  return if (children == null) TreeItem(value, key, textToMatch = text, autoExpand = autoExpand, content = content)
  else TreeItem(value, key, children, textToMatch = text, autoExpand = autoExpand, content = content)
}
