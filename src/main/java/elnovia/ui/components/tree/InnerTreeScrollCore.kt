/*
 * Innermost scroll content: renders InnerTreeContent on the focus scope with the adjusted model
 * and the container-height supplier, which stays unevaluated here.
 */
package elnovia.ui.components.tree

import elnovia.ElnoviaContext
import elnovia.ui.components.FocusTargetScope

internal class InnerTreeScrollCore(
	private val focusScope: FocusTargetScope,
	private val adjustedTreeModel: TreeModel,
	private val containerHeight: () -> Int?
) : (ElnoviaContext) -> Unit {
	override operator fun invoke(context: ElnoviaContext) {
		focusScope.InnerTreeContent(adjustedTreeModel, containerHeight)
	}
}
