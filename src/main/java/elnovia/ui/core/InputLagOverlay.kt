/*
 * Builds an overlay in two scope steps. It first allocates an ID, then calls withOverlay with two
 * parts: an Overlay given that ID, whose closure renders InputLagOverlayBody from the cursor cell
 * and layout thunk, and a second closure that renders InputLagFramesOverlay from framesAhead.
 */
package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.Runtime

internal class InputLagOverlay(
    private val cursorPosition: StateCell<Offset?>,
    private val overlayLayoutThunk: LayoutThunk,
    private val framesAhead: StateCell<Int>
) : (ElnoviaContext) -> Unit {
  override operator fun invoke(it: ElnoviaContext) {
    Runtime.enterScope(it, 2221)
    val overlayId = ID(it)
    Runtime.exitScope(it)
    Runtime.enterScope(it, 2226)
    withOverlay(
        it,
        Overlay(
            overlayId,
            null,
            0,
            Runtime.closure(
                arrayOf<Any?>(cursorPosition, overlayLayoutThunk),
                InputLagOverlayBody(cursorPosition, overlayLayoutThunk)),
        ),
        Runtime.closure(arrayOf<Any?>(framesAhead), InputLagFramesOverlay(framesAhead)),
    )
    Runtime.exitScope(it)
  }
}
