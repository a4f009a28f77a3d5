/*
 * Each call creates a new ContainerNode from the stored size and id, with a fixed label string and
 * null as the last argument.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.unit.IntSize
import elnovia.ui.core.ContainerNode

internal class ContainerNodeFactory(
    private val nodeSize: IntSize,
    private val id: Int
) : () -> ContainerNode {
    override fun invoke() =
        ContainerNode(
            nodeSize,
            id,
            "slidingPictureLazyColumn",
            null
        )
}
