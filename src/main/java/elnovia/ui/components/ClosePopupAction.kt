/*
 * Hides a popup by updating its shown state to false; the action context is unused.
 */
package elnovia.ui.components

import elnovia.StateCell
import elnovia.model.ActionContext

internal class ClosePopupAction(private val shownState: StateCell<Boolean>) : (ActionContext) -> Unit {
	override fun invoke(it: ActionContext) {
		shownState.update(SetShownFalse)
	}
}
