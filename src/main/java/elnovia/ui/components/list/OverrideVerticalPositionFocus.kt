/*
 * Publishes the current position function into focus data under itemVerticalPositionFn; the state
 * must be set before the call, because a null value throws.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState
import fleet.compose.foundation.FocusDataContext
import elnovia.ui.components.ItemVerticalPosition

internal class OverrideVerticalPositionFocus(
    val positionFnState: MutableState<((Int) -> ItemVerticalPosition)?>
) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext): Unit = focusData.put(ListDataKeys.itemVerticalPositionFn,
      positionFnState.value!!)
}
