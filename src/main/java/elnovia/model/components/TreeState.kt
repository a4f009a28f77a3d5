package elnovia.model.components

import elnovia.ui.components.list.ListScrollCommand
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentSetOf

/** A node's place in a tree: the path of its parent (null for the root) and its own key. */
data class TreePath(val parentPath: TreePath?, val key: Any) {
  fun child(key: Any): TreePath = TreePath(this, key)
}

/**
 * A tree view's state: its cursor, selection and pending scroll as in a list, the expanded paths (those
 * expanded once automatically also in [autoExpansions]), the paths that may not collapse, and the
 * path toggled last.
 */
data class TreeState(
  val cursor: TreePath? = null,
  val selection: PersistentSet<TreePath> = persistentSetOf(),
  val scrollCommand: ListScrollCommand? = null,
  val multiSelectionAnchor: TreePath? = null,
  val expansions: PersistentSet<TreePath> = persistentSetOf(),
  val autoExpansions: PersistentSet<TreePath> = persistentSetOf(),
  val notCollapsable: PersistentSet<TreePath> = persistentSetOf(),
  val recentlyToggled: TreePath? = null,
)

/** [path] and its ancestors expanded. */
fun TreeState.expand(path: TreePath): TreeState =
  copy(expansions = expansions.addAll(generateSequence(path, ExpandParentPath).toList()), recentlyToggled = path)

/** [path] collapsed, unless it may not collapse. */
fun TreeState.collapse(path: TreePath): TreeState =
  if (path in notCollapsable) this else copy(expansions = expansions.remove(path), recentlyToggled = path)

/** The cursor and the selection on [path], its ancestors expanded. */
fun TreeState.select(path: TreePath): TreeState =
  copy(
    cursor = path, selection = persistentSetOf(path), multiSelectionAnchor = path, scrollCommand = ListScrollCommand(path),
    expansions = expansions.addAll(generateSequence(path.parentPath, SelectParentPath).toList()),
  )
