/*
 * Wraps the tree body in the scroll core, passing on the shared scroll direction and scroll state,
 * and renders the body through InnerTreeScrollCore.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.ui.core.scrollCore

internal class InnerTreeClickableScroll(
	private val scrollDirection: ScrollDirection,
	private val scrollState: StateCell<ScrollState>,
	private val adjustedTreeModel: TreeModel,
	private val containerHeight: () -> Int?,
	private val focusScope: FocusTargetScope
) : (ElnoviaContext) -> Unit {
	override operator fun invoke(context: ElnoviaContext) {
		context.scrollCore(
			scrollDirection,
			scrollState = scrollState,
			scope = InnerTreeScrollCore(focusScope, adjustedTreeModel, containerHeight)
		)
	}
}
