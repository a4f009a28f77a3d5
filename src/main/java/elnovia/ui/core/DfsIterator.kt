package elnovia.ui.core

import androidx.compose.runtime.collection.mutableVectorOf

/** A depth-first iterator over [startNode] and the nodes reachable through [getChildren].
 *
 * While [visitedNodes] is set, reaching a node twice throws an [IllegalArgumentException].
 */
internal class DfsIterator<T : Any>(startNode: T, private val getChildren: (T) -> List<T>) : Iterator<T> {

  // T is not reified here, so the stack holds its elements as Any
  private val stack = mutableVectorOf<Any>(startNode)

  override fun hasNext(): Boolean {
    return stack.isNotEmpty()
  }

  override fun next(): T {
    // Only startNode and getChildren results are pushed, so every element is a T.
    @Suppress("UNCHECKED_CAST")
    val node = stack.removeAt(stack.lastIndex) as T
    if (visitedNodes?.add(node) == false) {
      // T is bounded by Any, so the FocusNode and Pair checks compile for any T.
      val focusNode = when (node) {
        is FocusNode -> node
        is Pair<*, *> -> {
          if (node.first is FocusNode) {
            node.first as FocusNode
          } else null
        }
        else -> null
      }

      throw IllegalArgumentException("Cycle detected while traversing focus tree; node: $node location: ${focusNode?.debugLocation}; ${focusNode?.let { treeDescription(it) }}")
    }
    // Reversed so that nodes are visited in the order getChildren returns them.
    stack.addAll(getChildren(node).asReversed())
    return node
  }
}
