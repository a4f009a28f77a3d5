/*
 * Lays out the popup content under the popup's own constraints clamped into the incoming ones.
 */
package elnovia.ui.components

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrain
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.performLayout

internal class PopupLayoutFactory(
	private val popupLayouterWithEventsStopper: LayoutBuilder,
	private val constraints: Constraints,
	private val popupConstraints: Constraints,
) : (ElnoviaContext) -> LayoutThunk {
	/**
	 * For example, outer max width 300 and popup min 100, max 500 give min 100, max 300.
	 */
	override fun invoke(context: ElnoviaContext) =
		context.performLayout(popupLayouterWithEventsStopper, this.constraints.constrain(popupConstraints))
}
