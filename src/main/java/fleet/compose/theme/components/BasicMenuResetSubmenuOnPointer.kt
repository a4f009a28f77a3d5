/*
 * On every pointer event, clears the hover-helper flag of the active submenu and keeps its other
 * fields; with no submenu open, the state stays null.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent

private class BasicMenuResetSubmenuOnPointer(private val activeSubmenuState: MutableState<ActiveSubmenuState?>) :
  (AwaitPointerEventScope, PointerEvent) -> Unit {
  override fun invoke(input: AwaitPointerEventScope, pointer: PointerEvent) {
    activeSubmenuState.value = activeSubmenuState.value?.copy(hoverHelperActive = false)
  }
}
