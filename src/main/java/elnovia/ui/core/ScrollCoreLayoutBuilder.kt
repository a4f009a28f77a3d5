/*
 * Measures a scrollable container. Its content is laid out under constraints derived from the
 * scroll direction, through a remembered thunk state wrapped in a boundary thunk. The container's
 * size is the content's size coerced into the incoming constraints. Placement is deferred to
 * ScrollContentNodeLayout, which runs once a viewport is supplied.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.StateCell

internal class ScrollCoreLayoutBuilder(
    private val direction: ScrollDirection,
    private val contentLayoutBuilder: LayoutBuilder,
    private val scrollContainerId: ID,
    private val density: Density,
    private val constrainedScrollStateModel: StateCell<ScrollState>
) :
    (ElnoviaContext, Constraints) -> LayoutThunk {
    override fun invoke(safeLayoutContext: ElnoviaContext, constraints: Constraints): LayoutThunk {
        val contentId = safeLayoutContext.ID()
        // The content is measured against these relaxed constraints, not the container's own, so
        // it can grow larger than the container along the scroll direction.
        val contentConstraints = relaxedConstraints(direction, constraints)
        val contentLayoutThunkState = safeLayoutContext.rememberUpdatedLayoutThunkState {
            ContentLayoutThunkStateBuilder(
                contentLayoutBuilder,
                contentConstraints
            ).invoke(this)
        }
        val contentLayoutThunk = safeLayoutContext.safeLayoutThunk(
            contentConstraints,
            ContentLayoutThunkBuilder(contentId, contentLayoutThunkState, contentConstraints)
        )
        // Despite their names, these two values are the container's size: with a max width of 300
        // and a content width of 800 the result is 300.
        val contentWidth =
            constraints.constrainWidth(contentLayoutThunk.width)
        val contentHeight =
            constraints.constrainHeight(contentLayoutThunk.height)

        // A new ScrollContentNodeLayout is built each time the returned thunk is realized, and it
        // receives the viewport given at that moment.
        return safeLayoutContext.LayoutThunk(
            scrollContainerId,
            contentWidth, contentHeight, constraints,
        ) { viewport ->
            ScrollContentNodeLayout(
                density, constrainedScrollStateModel,
                contentLayoutThunk, contentWidth, contentHeight, constraints,
                scrollContainerId
            ).invoke(this, viewport)
        }
    }
}
