/*
 * Builds a disposable effect that, when it is disposed, removes one anchor's id from the shared
 * tooltip state, so that anchor no longer counts as entered.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import elnovia.ID

private class DisposeTooltipEffect(private val tooltipStateDelegate: MutableState<TooltipState>, private val tooltipId: ID) :
  (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
    return scope.onDispose {
      val state = tooltipStateDelegate.value
      // Subtracting the id removes only its first occurrence and keeps the shown flag; if the
      // removed id was last, shownTooltipId moves to the previous entry.
      tooltipStateDelegate.value = state.copy(enteredTooltipIds = state.enteredTooltipIds - tooltipId)
    }
  }
}

internal fun disposeTooltipEffect(tooltipState: MutableState<TooltipState>, tooltipId: ID): DisposableEffectScope.() -> DisposableEffectResult =
  DisposeTooltipEffect(tooltipState, tooltipId)
