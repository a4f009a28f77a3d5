/*
 * An action handler that accepts any ActionContext and does nothing.
 */
package fleet.compose.theme.components

import elnovia.model.ActionContext

internal object NoOpActionHandler : (ActionContext) -> Unit {
    override fun invoke(it: ActionContext) = Unit
}
