/*
 * Realizes a boundary's layout thunk for a viewport and stores the outcome in its BoundaryState.
 * On success that is the node and its overlays; on failure it is a wrapped error that poisons the
 * state. The context's balance is restored around realization either way.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext
import elnovia.impl.balance
import elnovia.impl.getBalance

internal class BoundaryRealizeThunk(
	private val layoutThunkState: LayoutThunkState,
	private val viewport: IntRect,
	private val boundaryState: BoundaryState,
): (ElnoviaContext) -> Unit {
	/**
	 * Realization and placing the node at the zero offset both run inside runCatching, so a throw
	 * from either becomes a failed Result.
	 */
	private fun realizeThunk(ctx: ElnoviaContext): Result<NodeWithOverlays> {
		val result: Result<NodeWithOverlays> =
			runCatching {
				val nodeWithOverlays = ctx.realizeThunk(
					layoutThunk = this.layoutThunkState.layoutThunk,
					viewport = this.viewport)
				nodeWithOverlays.node.place(IntOffset.Zero)
				nodeWithOverlays
			}
		return result
	}

	override fun invoke(ctx: ElnoviaContext): Unit {
        // -1 is used only when elnoviaState is null, and then the balance call below is skipped.
        val startBalance = ctx.elnoviaState
			?.getBalance() ?: -1

        val result = realizeThunk(ctx)

        // Restore the balance even when realization failed.
        ctx.elnoviaState
			?.balance(startBalance)

		// A Result is either success or failure, so exactly one of update or poison runs per call.
		if (result.isSuccess) {
			val (node, overlays) = result.getOrThrow()
            this.boundaryState.update(ctx.elnoviaState,
				node = node,
				overlays = overlays)
		}

		result.exceptionOrNull()?.let { exception ->
			val wrappedThrowable = Throwable("Error during thunk realization", exception)
			ElnoviaLogger.logger.error(wrappedThrowable)
			this.boundaryState
				.poison(wrappedThrowable)
		}
	}

}
