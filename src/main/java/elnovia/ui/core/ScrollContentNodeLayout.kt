/*
 * Turns a measured scroll container into a placed node once a viewport is known. It reads the
 * stored scroll state and converts its position to pixels. It realizes the content for the visible
 * region and sizes the container to the content, clamped to the constraints. It shifts the content
 * by the clamped scroll offset. When the position or either size no longer matches the stored
 * state, it requests a frame invalidation to update that state. The container node and the
 * content's overlays are returned together.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain
import kotlin.math.roundToInt
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.isReadOnly
import elnovia.state
import elnovia.ui.loop.tryToInvalidateCurrentFrame

internal class ScrollContentNodeLayout(
    private val density: Density,
    private val constrainedScrollStateModel: StateCell<ScrollState>,
    private val contentLayoutThunk: LayoutThunk,
    private val contentWidth: Int,
    private val contentHeight: Int,
    private val constraints: Constraints,
    private val scrollContainerId: ID
) :
    (ElnoviaContext, IntRect) -> NodeWithOverlays {
    override fun invoke(safeLayoutContext: ElnoviaContext, viewport: IntRect): NodeWithOverlays {
        val scrollStateValue = safeLayoutContext.read(constrainedScrollStateModel)
        // The stored position is turned into a pixel offset through the density and then rounded
        // to whole pixels wherever it is used.
        val scrollPosition = with(density) { scrollStateValue.position.toOffset() }
        // Built from the rounded scroll offset, the thunk's measured size, the constrained
        // container size and the incoming viewport; the result can be null, which the next block
        // handles.
        var contentViewport: IntRect? = contentViewport(
            IntOffset(
                scrollPosition.x.roundToInt(),
                scrollPosition.y.roundToInt()
            ), IntSize(contentLayoutThunk.measuredWidth, contentLayoutThunk.measuredHeight),
            IntSize(this.contentWidth, this.contentHeight),
            viewport
        )
        // Fall back to an empty viewport at the current scroll position
        if (contentViewport == null) {
            val newScrollPosition = with(density) { scrollStateValue.position.toOffset() }
            contentViewport =
                IntRect(IntOffset(newScrollPosition.x.roundToInt(), newScrollPosition.y.roundToInt()), IntSize.Zero)
        }
        // The content is realized only for the computed region, and its actual size is taken from
        // the realized node rather than from the thunk's measurements.
        val contentNodeWithOverlays = realizeThunk(safeLayoutContext, contentLayoutThunk, contentViewport)
        val contentSize = contentNodeWithOverlays.node.size
        // Each dimension is coerced into the constraint range, so with a max height of 500 and
        // content 1200 tall the container is 500 tall.
        val scrollContainerSize = constraints.constrain(contentSize)
        val contentSizeDp = with(density) {
            DpSize(
                contentSize.width.toDp(),
                contentSize.height.toDp()
            )
        }
        val scrollContainerSizeDp = with(density) {
            DpSize(
                scrollContainerSize.width.toDp(),
                scrollContainerSize.height.toDp()
            )
        }
        // The comparison below uses this result, and so does the placement at the end, so content
        // is never placed at an unclamped offset.
        val newScrollPosition = clampScrollPosition(
            IntOffset(scrollPosition.x.roundToInt(), scrollPosition.y.roundToInt()),
            contentSize,
            scrollContainerSize
        )
        // Obtains a state cell built from this density, which is passed to the invalidation action
        // together with the scroll state cell.
        val densityStateModel = safeLayoutContext.state(DensityStateFactory(density))
        // Update the stored scroll state when position or sizes changed
        if (!safeLayoutContext.isReadOnly) {
            // When the rounded position, the container size in Dp and the content size in Dp all
            // match the stored state, no invalidation is requested.
            if (newScrollPosition != IntOffset(
                    scrollPosition.x.roundToInt(),
                    scrollPosition.y.roundToInt()
                ) || scrollContainerSizeDp != scrollStateValue.scrollSize || contentSizeDp != scrollStateValue.contentSize
            ) {
                tryToInvalidateCurrentFrame(
                    safeLayoutContext,
                    InvalidateFrameAction(
                        constrainedScrollStateModel,
                        densityStateModel,
                        density,
                        contentSizeDp,
                        density,
                        contentSize,
                        scrollContainerSize,
                    ))
            }
        }
        // The container node gets the clamped size, and ScrollNodeFactory builds it from the
        // container ID and the scroll state cell.
        val scrollContainerNode = safeLayoutContext.rememberNode(
            scrollContainerSize,
            ScrollNodeFactory(scrollContainerSize, scrollContainerId, constrainedScrollStateModel),
        )

        scrollContainerNode.SingleChild(safeLayoutContext, contentNodeWithOverlays.node)
        // Placing at the negated offset shifts the content up and left, so a scroll y of 300 puts
        // the content's top at -300 and brings row 300 to the container's top edge.
        contentNodeWithOverlays.node.place(IntOffset(-newScrollPosition.x, -newScrollPosition.y))
        return NodeWithOverlays(scrollContainerNode, childOverlays(contentNodeWithOverlays))
    }
}
