/*
 * Records the context's focus node into a shared reference and then runs the popup builder.
 */
package elnovia.ui.components

import kotlin.jvm.internal.Ref
import elnovia.ElnoviaContext
import elnovia.ui.core.FocusNode
import elnovia.ui.core.getFocusNode

internal class FocusNodeCapture(
	private val focusNode: Ref.ObjectRef<FocusNode?>,
	private val popupBuilder: (ElnoviaContext) -> Unit,
) : (ElnoviaContext) -> Unit {
	override fun invoke(it: ElnoviaContext) {
		// The node is stored before the builder runs, so any holder of the same reference can read
		// it afterwards.
		focusNode.element = it.getFocusNode()
		popupBuilder(it)
	}
}
