/*
 * Outermost input layer of the tree. Right-mouse input requests focus and keeps propagating. Its
 * content, InnerTreeRightMouseContent, adds the click layer and then the scroll core, so the same
 * five values pass through each wrapper down to InnerTreeContent.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.ui.components.withRightMouseInput
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState

internal class InnerTreeRightMouseModifier(
	private val scrollDirection: ScrollDirection,
	private val scrollState: StateCell<ScrollState>,
	private val adjustedTreeModel: TreeModel,
	private val containerHeight: () -> Int?,
	private val focusScope: FocusTargetScope
) : (ElnoviaContext) -> Unit {
	override operator fun invoke(scope: ElnoviaContext) {
		scope.withRightMouseInput(
			catching = InnerTreeRightMouseFocus(focusScope),
			propagate = Propagate.CONTINUE,
			scope = InnerTreeRightMouseContent(
				scrollDirection,
				scrollState,
				adjustedTreeModel,
				containerHeight,
				focusScope
			)
		)
	}
}
