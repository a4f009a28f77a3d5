/*
 * Holds a content layout builder and its constraints so that, when invoked with a context, the
 * content layout runs and its thunk is returned.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Constraints
import elnovia.ElnoviaContext

internal class ContentLayoutThunkStateBuilder(
    private val contentLayoutBuilder: LayoutBuilder,
    private val contentConstraints: Constraints
) :
    (ElnoviaContext) -> LayoutThunk {
    override fun invoke(context: ElnoviaContext): LayoutThunk {
        return context.performLayout(
            contentLayoutBuilder,
            contentConstraints
        )
    }
}
