/*
 * Builds a boundary layout thunk for an overlay from the id, thunk state, constraints and bindings
 * captured at construction. PopupOverlayLayouter creates one per call and passes it to
 * safeLayoutThunk.
 */
package elnovia.ui.components

import androidx.compose.ui.unit.Constraints
import elnovia.Bindings
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.LayoutThunkState
import elnovia.ui.core.boundaryLayoutThunk

internal class OverlayThunk(
	private val overlayId: ID,
	private val layoutThunkState: LayoutThunkState,
	private val constraints: Constraints,
	private val capturedBindings: Bindings,
) : (ElnoviaContext) -> LayoutThunk {
	override fun invoke(context: ElnoviaContext) = context.boundaryLayoutThunk(
		overlayId,
		layoutThunkState,
		constraints,
		capturedBindings
	)
}
