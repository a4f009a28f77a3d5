/*
 * Updates list state: adjustCursor runs on the latest state first, then f, with reads done under
 * the captured bindings.
 */
package elnovia.ui.components.list

import elnovia.CapturedBindings
import elnovia.ReadScope

internal class AdjustCursorUpdate(
  private val capturedBindings: CapturedBindings,
  private val f: (ListState) -> ListState,
  private val model: ListModel
) : (ListState) -> ListState {
  override fun invoke(latest: ListState): ListState = ReadScope.withBindings(capturedBindings).run {
    f(adjustCursor(latest, model))
  }
}
