/*
 * Builds the tooltip's layout thunk in two steps: it first obtains a layout thunk state,
 * remembered against the captured bindings, whose computation is a WithTooltipLayoutState. It then
 * hands that state to safeLayoutThunk through a WithTooltipSafeThunk.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.Constraints
import elnovia.Bindings
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.rememberUpdatedLayoutThunkState
import elnovia.ui.core.safeLayoutThunk

internal class WithTooltipBoundary(
  private val capturedBindings: Bindings,
  private val tooltipLayoutBuilder: LayoutBuilder,
  private val tooltipConstraints: Constraints,
  private val tooltipId: ID
) : (ElnoviaContext, Constraints) -> LayoutThunk {
  override operator fun invoke(scope: ElnoviaContext, constraints: Constraints): LayoutThunk {
    Runtime.enterScope(scope, 887)
    // The state is produced first because the second step captures it. The closure array repeats
    // exactly the three values the WithTooltipLayoutState holds.
    val layoutThunkState = scope.rememberUpdatedLayoutThunkState(
      capturedBindings,
      Runtime.closure(
        arrayOf(tooltipLayoutBuilder, constraints, tooltipConstraints),
        WithTooltipLayoutState(tooltipLayoutBuilder, constraints, tooltipConstraints)
      )
    )
    Runtime.exitScope(scope)
    Runtime.enterScope(scope, 889)
    val thunk = scope.safeLayoutThunk(
      constraints,
      Runtime.closure(
        arrayOf(tooltipId, layoutThunkState, constraints, capturedBindings),
        WithTooltipSafeThunk(tooltipId, layoutThunkState, constraints, capturedBindings)
      )
    )
    Runtime.exitScope(scope)
    return thunk
  }
}
