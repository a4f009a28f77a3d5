/*
 * Defines the shared tooltip state and two ways to obtain it, a composition local default and a
 * remembered value. Both are built by the same factory, which creates a mutable state with no
 * entered anchors and nothing shown.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.remember
import androidx.compose.runtime.mutableStateOf

private object LocalTooltipStateInit : () -> MutableState<TooltipState> {
  override fun invoke(): MutableState<TooltipState> {
    return mutableStateOf(TooltipState(enteredTooltipIds = emptyList(), shown = false))
  }
}

/** The tooltips shown one at a time: the ids of the hovered anchors, the last one's tooltip shown. */
data class TooltipState(val enteredTooltipIds: List<ID>, val shown: Boolean) {
  /**
   * For example, ids [a, b] with shown true yield b, while shown false or an empty list yields
   * null.
   */
  val shownTooltipId: ID? get() = if (shown) enteredTooltipIds.lastOrNull() else null
}

val LocalTooltipState: ProvidableCompositionLocal<MutableState<TooltipState>> = compositionLocalOf(LocalTooltipStateInit)

internal fun ElnoviaContext.rememberTooltipState(): MutableState<TooltipState> = remember(LocalTooltipStateInit)
