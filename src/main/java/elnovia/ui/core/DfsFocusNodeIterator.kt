/*
 * Walks a focus-node tree depth-first in pre-order, using a stack seeded with the start node. Each
 * next() pops the top node and pushes its children.
 */
package elnovia.ui.core

import androidx.compose.runtime.collection.mutableVectorOf

internal class DfsFocusNodeIterator(startNode: FocusNode) : Iterator<Any> {
    private val stack = mutableVectorOf<FocusNode>(startNode)

    override fun hasNext(): Boolean = stack.isNotEmpty()

    override fun next(): Any {
        val node = stack.removeAt(stack.size - 1)
        // When visitedNodes is set, reaching a node a second time makes require throw, and the
        // message reports the node's location and tree.
        visitedNodes?.let { visitedNodes ->
            require(visitedNodes.add(node)) {
                val debugNode =
                    (node as? FocusNode)
                        ?: (node as? Pair<*, *>)?.first as? FocusNode
                ("Cycle detected while traversing focus tree; node: $node location: " +
                    "${debugNode?.debugLocation}; ${debugNode?.treeDescription()}")
            }
        }

        // Children go on in reverse, so the first child is popped next. For example, children
        // A,B,C are pushed as C,B,A, and A comes out first.
        stack.addAll(stack.size, node.children.asReversed())

        return node
    }
}
