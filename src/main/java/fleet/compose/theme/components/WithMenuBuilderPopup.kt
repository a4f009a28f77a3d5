/*
 * Runs the stored menu builder with the action context held in the current menu state.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.ActionContext

internal class WithMenuBuilderPopup(
    val menuBuilder: (ElnoviaContext, ActionContext) -> Unit,
    val menuState: StateCell<MenuState?>,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        // The !! throws if menuState holds null, so this must run only after a MenuState has been
        // stored.
        return menuBuilder(context, context.read(menuState)!!.actionContext)
    }
}
