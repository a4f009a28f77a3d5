package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import elnovia.model.PerformScope

private class BasicMenuCloseSubmenu(private val parentActiveSubmenuState: MutableState<ActiveSubmenuState?>?) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    if (parentActiveSubmenuState != null) {
      parentActiveSubmenuState.value = null
    }
  }
}

/** The Close Submenu action's callback: closes this submenu in its parent menu. */
internal fun closeSubmenu(parentActiveSubmenuState: MutableState<ActiveSubmenuState?>?): (PerformScope) -> Unit =
  BasicMenuCloseSubmenu(parentActiveSubmenuState)
