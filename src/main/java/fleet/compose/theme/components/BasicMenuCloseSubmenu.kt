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
