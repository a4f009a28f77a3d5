/*
 * Waits for the pointer to enter, then reports true through onHover. It then waits at the final
 * pass for the pointer to leave and reports false.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import elnovia.ClosureContext
import elnovia.ElnoviaContext

internal suspend fun AwaitPointerEventScope.awaitHover(onHover: ClosureContext.(Boolean) -> Unit, boundary: ElnoviaContext) {
  awaitEnter()
  onHover(boundary, true)
  awaitExit(false, PointerEventPass.Final)
  onHover(boundary, false)
}
