/*
 * On each call, builds a new BoundaryLayoutNode from the captured node size, id and boundary
 * state.
 */
package elnovia.ui.core

internal class BoundaryLayoutNodeFactory(
	private val nodeSize: Long,
	private val id: Int,
	private val boundaryState: BoundaryState,
): () -> BoundaryLayoutNode {
	override operator fun invoke(): BoundaryLayoutNode {
        return BoundaryLayoutNode(
			nodeSize = this.nodeSize,
			id = this.id,
			boundaryState = this.boundaryState
		)
    }
}
