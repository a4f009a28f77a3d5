/*
 * Middle input layer of the tree: a clickable region whose handler requests focus and lets the
 * event go on, wrapping the scroll layer that renders the tree body.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.ui.components.clickable
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState

internal class InnerTreeRightMouseContent(
	private val scrollDirection: ScrollDirection,
	private val scrollState: StateCell<ScrollState>,
	private val adjustedTreeModel: TreeModel,
	private val containerHeight: () -> Int?,
	private val focusScope: FocusTargetScope
) : (ElnoviaContext) -> Unit {
	override operator fun invoke(scope: ElnoviaContext) {
		scope.clickable(
			catching = InnerTreeClickFocus(focusScope),
			propagate = Propagate.CONTINUE,
			scope = InnerTreeClickableScroll(
				scrollDirection,
				scrollState,
				adjustedTreeModel,
				containerHeight,
				focusScope
			)
		)
	}
}
