/*
 * Positions a popup by adding to the origin the offset, converted by the placement context and
 * rounded. The offset is negated when flipped.
 */
package elnovia.ui.components

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import elnovia.ElnoviaContext
import elnovia.ui.core.PlacementContext

internal class PopupPlacement(private val placement: PlacementContext, private val position: PopupPosition) : (ElnoviaContext, IntOffset, Boolean) -> IntOffset {
	override fun invoke(context: ElnoviaContext, origin: IntOffset, flipped: Boolean): IntOffset {
		val thisOffset = placement.toOffset(position.offset)
			.round()
			.let { if (flipped) -it else it }
		return origin + thisOffset
	}
}
