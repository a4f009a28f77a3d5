/*
 * Creates a blocker node sized like the wrapped child's node and tagged with the given id.
 */
package elnovia.ui.core

internal class ScrollPropagationBlockerNodeFactory(private val childNode: NodeWithOverlays, private val id: Int) :
    () -> ScrollPropagationBlockerNode {
    override fun invoke(): ScrollPropagationBlockerNode {
        return ScrollPropagationBlockerNode(childNode.node.size, id)
    }
}
