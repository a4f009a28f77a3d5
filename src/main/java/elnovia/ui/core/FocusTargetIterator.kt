package elnovia.ui.core

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.focus.FocusDirection

/** A depth-first iterator over [startNode] and its selectable [FocusNode.Target] descendants.
 *
 * Children are visited in their own order, or in reverse order when [focusDirection] is
 * [FocusDirection.Previous].
 *
 * While [visitedNodes] is set, reaching a node twice throws an [IllegalArgumentException].
 */
internal class FocusTargetIterator(
  startNode: FocusNode.Target,
  private val focusDirection: FocusDirection,
) : Iterator<FocusNode.Target> {
  private val stack = mutableVectorOf<FocusNode.Target>(startNode)

  override fun hasNext(): Boolean {
    return stack.isNotEmpty()
  }

  override fun next(): FocusNode.Target {
    // Taken from the end, so the last pushed child comes next.
    val currentNode = stack.removeAt(stack.lastIndex)
    if (visitedNodes?.add(currentNode) == false) {
      val node = when (val value: Any = currentNode) {
        is FocusNode -> value
        is Pair<*, *> -> {
          if (value.first is FocusNode) {
            value.first as FocusNode
          } else null
        }
        else -> null
      }

      throw IllegalArgumentException("Cycle detected while traversing focus tree; node: $currentNode location: ${node?.debugLocation}; ${node?.let { treeDescription(it) }}")
    }
    // Pushed in reverse so that they are popped in visiting order
    val childNodes = currentNode.selectableChildren()
    // Previous reverses the list twice. For children [a, b, c], Next pushes c, b, a and visits a
    // first; Previous pushes a, b, c and visits c first.
    stack.addAll((if (focusDirection == FocusDirection.Previous) childNodes.asReversed() else childNodes).asReversed())
    return currentNode
  }
}
