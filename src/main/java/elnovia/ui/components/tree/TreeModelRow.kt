/*
 * Renders one tree row inside a list: it derives the row's expanded flag and whether neighbouring
 * rows are selected, each in its own memoized scope, then merges these with the list item's focus,
 * hover, selection and cursor flags into TreeItemOpts, which it hands with the item's path to the
 * item's content lambda.
 */
package elnovia.ui.components.tree

import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.memo
import elnovia.ui.components.list.ListItemOpts

private class TreeModelRow(
  private val expansions: Cell<*>,
  private val item: TreeListItem,
  private val linearizedState: StateCell<*>,
  private val options: TreeViewOptions,
  private val treeListItems: Cell<*>,
  private val index: Int,
  private val indentLeaves: Boolean,
) : (ElnoviaContext, ListItemOpts) -> Unit {
  override fun invoke(context: ElnoviaContext, listItemOpts: ListItemOpts) {
    Runtime.enterScope(context, 1949)
    val isExpanded = context.memo(
      Runtime.closure(arrayOf<Any?>(expansions, item), TreeIsExpanded(expansions, item))
    )
    Runtime.exitScope(context)

    Runtime.enterScope(context, 1950)
    // The memoized pair is split into whether a selected row lies directly above and whether one
    // lies below this row.
    val (hasSelectionAbove, hasSelectionBelow) = context.memo(
      Runtime.closure(
        arrayOf<Any?>(linearizedState, options, item, treeListItems, index),
        TreeRowSelection(
          linearizedState,
          options,
          item,
          treeListItems,
          index,
        ),
      )
    )
    Runtime.exitScope(context)

    // A row counts as collapsable only when its tree item is both expandable and collapsable, and
    // cursorSelectionDisabled is the negation of the updateSelectionWithCursor option.
    val opts = TreeItemOpts(
      focused = listItemOpts.isFocused,
      hovered = listItemOpts.isHovered,
      selected = listItemOpts.isSelected,
      cursor = listItemOpts.isCursor,
      hasSelectionAbove = hasSelectionAbove,
      hasSelectionBelow = hasSelectionBelow,
      expanded = isExpanded,
      collapsable = item.treeItem.expandable && item.treeItem.collapsable,
      level = item.level,
      indentLeaves = indentLeaves,
      cursorSelectionDisabled = !options.updateSelectionWithCursor,
      calculateXOffset = item.treeItem.calculateXOffset,
      matcher = listItemOpts.matcher,
    )
    // The content is given the tree path rather than the list index to identify its row.
    item.treeItem.content.invoke(context, item.path, opts)
  }
}

/** The row content of [item], the [index]th row of a tree, for its list item. */
internal fun treeModelRow(
  expansions: Cell<*>, item: TreeListItem, linearizedState: StateCell<*>, options: TreeViewOptions, treeListItems: Cell<*>, index: Int,
  indentLeaves: Boolean,
): (ElnoviaContext, ListItemOpts) -> Unit = TreeModelRow(expansions, item, linearizedState, options, treeListItems, index, indentLeaves)
