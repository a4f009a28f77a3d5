/*
 * Wraps a content ID, its remembered layout thunk state and its constraints into a function that
 * asks the context for a boundary layout thunk.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import elnovia.ID
import elnovia.ElnoviaContext

internal class ContentLayoutThunkBuilder(
    private val contentId: ID,
    private val contentLayoutThunkState: LayoutThunkState,
    private val contentConstraints: Constraints
) :
    (ElnoviaContext) -> LayoutThunk {
    override fun invoke(context: ElnoviaContext): LayoutThunk {
        return context.boundaryLayoutThunk(
            contentId,
            contentLayoutThunkState,
            contentConstraints
        )
    }
}
