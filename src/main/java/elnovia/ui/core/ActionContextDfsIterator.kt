package elnovia.ui.core

import androidx.compose.runtime.collection.mutableVectorOf

/** A depth-first iterator over pairs of a [FocusNode] and the remaining target path below it.
 *
 * Only the selected target of each node is followed: the first entry of the remaining path, or,
 * when the path is used up and [includeChildren] is set, the selected node of the nearest selector.
 *
 * While [visitedNodes] is set, reaching a node twice throws an [IllegalArgumentException].
 */
internal class ActionContextDfsIterator(
  startNode: Pair<FocusNode, List<FocusNode.Target>>,
  private val includeChildren: Boolean,
) : Iterator<Pair<FocusNode, List<FocusNode.Target>>> {

  private val stack = mutableVectorOf<Pair<FocusNode, List<FocusNode.Target>>>(startNode)

  override fun hasNext(): Boolean {
    return stack.isNotEmpty()
  }

  override fun next(): Pair<FocusNode, List<FocusNode.Target>> {
    val node = stack.removeAt(stack.lastIndex)
    if (visitedNodes?.add(node) == false) {
      val focusNode = when (val value: Any = node) {
        is FocusNode -> value
        is Pair<*, *> -> {
          if (value.first is FocusNode) {
            value.first as FocusNode
          } else null
        }
        else -> null
      }

      throw IllegalArgumentException("Cycle detected while traversing focus tree; node: $node location: ${focusNode?.debugLocation}; ${focusNode?.let { treeDescription(it) }}")
    }
    val (currentNode, remainingTargetPath) = node
    // The remaining path wins; an empty path falls back to the selector only when includeChildren
    // is set.
    val selectedTarget = when {
      remainingTargetPath.isNotEmpty() -> remainingTargetPath.first()
      includeChildren -> currentNode.selfOrParentSelector().selectedNode
      else -> null
    }
    val children = currentNode.children
      .flatMap {
        when (it) {
          // data nodes are always kept, targets only when selected, and transparent nodes are
          // resolved to their selected child and data
          is FocusNode.Data -> listOf(it)
          is FocusNode.Target -> {
            // With a null selectedTarget no target child is kept, so the walk follows only data
            // nodes.
            if (it == selectedTarget) listOf(it)
            else emptyList()
          }
          is FocusNode.Transparent -> it.selectedChildAndData(selectedTarget)
          else -> error("Unexpected FocusNode encountered while traversing tree: $it")
        }
      }
      // a target consumes the first entry of the remaining path
      .map {
        // For path [t1, t2], the selected target t1 gets [t2] and a data child keeps [t1, t2];
        // dropping from an empty path gives an empty path.
        val childIndexPath = when (it) {
          is FocusNode.Target -> remainingTargetPath.drop(1)
          is FocusNode.Data -> remainingTargetPath
          is FocusNode.Transparent -> error("Transparent nodes should have been resolved above")
          else -> error("Unexpected FocusNode encountered while traversing tree: $it")
        }
        it to childIndexPath
      }

    // Reversed so that the first child is popped and visited next.
    stack.addAll(children.asReversed())
    return node
  }
}
