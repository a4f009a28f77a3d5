package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object LocalTooltipStateInit : () -> MutableState<TooltipState> {
  override fun invoke(): MutableState<TooltipState> {
    return mutableStateOf(TooltipState(enteredTooltipIds = emptyList(), shown = false))
  }
}
