package fleet.compose.theme.components

import androidx.compose.ui.unit.Constraints
import elnovia.Bindings
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.LayoutThunkState
import elnovia.ui.core.boundaryLayoutThunk

internal class WithTooltipSafeThunk(
  private val tooltipId: ID,
  private val layoutThunkState: LayoutThunkState,
  private val constraints: Constraints,
  private val capturedBindings: Bindings
) : (ElnoviaContext) -> LayoutThunk {
  override operator fun invoke(scope: ElnoviaContext): LayoutThunk {
    Runtime.enterScope(scope, 888)
    // Every argument comes from construction, so the result reflects the state, constraints and
    // bindings of the WithTooltipBoundary call that created this object.
    val thunk = scope.boundaryLayoutThunk(
      tooltipId,
      layoutThunkState,
      constraints,
      capturedBindings
    )
    Runtime.exitScope(scope)
    return thunk
  }
}
