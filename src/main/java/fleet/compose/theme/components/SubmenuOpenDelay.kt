package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import elnovia.ui.core.OffshoreContext

// Opens the submenu of the item at [index] once the hover delay has passed.
internal class SubmenuOpenDelay(
    private val submenuDelayMs: Long,
    private val activeSubmenuState: MutableState<ActiveSubmenuState?>,
    private val index: Int
) : suspend (OffshoreContext) -> Unit {
    override suspend operator fun invoke(context: OffshoreContext) {
        delay(
            submenuDelayMs
        )
        activeSubmenuState.value = ActiveSubmenuState(
            index,
            false,
            false,
            true
        )
    }
}
