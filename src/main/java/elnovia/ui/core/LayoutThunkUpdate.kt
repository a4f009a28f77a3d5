/*
 * Runs a layout function and stores the resulting thunk in a LayoutThunkState. Any exception is
 * caught and handed to poison instead of being rethrown.
 */
package elnovia.ui.core

import elnovia.ElnoviaContext
import elnovia.impl.balance
import elnovia.impl.getBalance

internal class LayoutThunkUpdate(
    private val layout: (ElnoviaContext) -> LayoutThunk,
    private val layoutThunkState: LayoutThunkState,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        val previousBalance = context.elnoviaState?.getBalance() ?: -1
        val result = runCatching {
            val layoutThunk = layout(context)
            layoutThunkState.update(context.elnoviaState, layoutThunk)
        }
        // Restores the saved balance before poisoning, whether or not layout threw; with no state,
        // the -1 fallback is never applied.
        context.elnoviaState?.balance(previousBalance)
        result.exceptionOrNull()?.let(layoutThunkState::poison)
    }
}
