/*
 * Builds a table's content as three stacked layers inside a Compose Box scope. The main item
 * container is emitted first. An overlay Box sized to it then holds the border and fixed
 * containers. Each layer runs in a boundary of its own and emits a layout keyed by its ID. That
 * layout pairs the container node with overlays collected from its item nodes. The constructor
 * values come as ID, container and item-list triples, one per layer.
 */
package elnovia.ui.components.table

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import elnovia.ID
import elnovia.ui.core.ContainerNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.NodeLayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.boundary
import elnovia.ui.core.childrenOverlays
import elnovia.ui.core.emitLayout

/**
 * The Box content: the main container is laid out in its own boundary, then the border and fixed
 * containers, each in its own boundary, inside a box that matches the parent's size.
 */
internal class LazyTableBoxContent(
    private val containerId: ID,
    private val container: ContainerNode,
    private val itemNodes: ArrayList<NodeWithOverlays>,
    private val borderContainerId: ID,
    private val borderItemContainer: ContainerNode,
    private val borderItemNodes: ArrayList<NodeWithOverlays>,
    private val fixedContainerId: ID,
    private val fixedItemContainer: ContainerNode,
    private val fixedItemNodes: ArrayList<NodeWithOverlays>,
) : (BoxScope) -> Unit {
    override fun invoke(scope: BoxScope) {
        with(scope) {
            // Main table layout.
            boundary {
                // The builder's argument, `it`, goes straight to NodeLayoutThunk. The container
                // must also be a LayoutNode, since the cast throws otherwise.
                emitLayout(LayoutBuilder(containerId) {
                    NodeLayoutThunk(
                        NodeWithOverlays(container as LayoutNode, childrenOverlays(itemNodes)),
                        it,
                    )
                })
            }
            // matchParentSize gives this Box the size the main layout measured, without changing
            // that layout. propagateMinConstraints passes that size to both children as their
            // minimum.
            Box(Modifier.matchParentSize(), propagateMinConstraints = true) {
                // Border container.
                boundary {
                    emitLayout(LayoutBuilder(borderContainerId) {
                        NodeLayoutThunk(
                            NodeWithOverlays(
                                borderItemContainer as LayoutNode,
                                childrenOverlays(borderItemNodes),
                            ),
                            it,
                        )
                    })
                }
                // Fixed container, laid out after the border container.
                boundary {
                    // A Compose Box draws later children on top, so fixed items paint over border
                    // items.
                    emitLayout(LayoutBuilder(fixedContainerId) {
                        NodeLayoutThunk(
                            NodeWithOverlays(
                                fixedItemContainer as LayoutNode,
                                childrenOverlays(fixedItemNodes),
                            ),
                            it,
                        )
                    })
                }
            }
        }
    }
}
