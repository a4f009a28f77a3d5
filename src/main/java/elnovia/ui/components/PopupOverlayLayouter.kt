/*
 * On each call, remembers a layout thunk state tied to the captured bindings and a popup layout
 * factory. It then returns an overlay thunk over that state, wrapped by safeLayoutThunk.
 */
package elnovia.ui.components

import androidx.compose.ui.unit.Constraints
import elnovia.Bindings
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.rememberUpdatedLayoutThunkState
import elnovia.ui.core.safeLayoutThunk

internal class PopupOverlayLayouter(
	private val capturedBindings: Bindings,
	private val popupLayouterWithEventsStopper: LayoutBuilder,
	private val popupConstraints: Constraints,
	private val overlayId: ID,
) : (ElnoviaContext, Constraints) -> LayoutThunk {
	override fun invoke(context: ElnoviaContext, constraints: Constraints): LayoutThunk {
		// A new factory is built on every call, so the remembered state gets this call's
		// constraints.
		val layoutThunkState = context.rememberUpdatedLayoutThunkState(capturedBindings, PopupLayoutFactory(popupLayouterWithEventsStopper, constraints, popupConstraints))
		// The same constraints go both to safeLayoutThunk and into the overlay thunk.
		return context.safeLayoutThunk(constraints, OverlayThunk(overlayId, layoutThunkState, constraints, capturedBindings))
	}
}
