/*
 * Wraps an ElnoviaContext as a FocusTargetScope. Every context member is forwarded to the wrapped
 * instance, and the scope adds only a focus requester and a focus state.
 */
package elnovia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import elnovia.Bindings
import elnovia.CapturedBindings
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.ElnoviaKey
import elnovia.impl.ElnoviaState

/**
 * Delegates all ElnoviaContext members to the wrapped context and adds only the focus members.
 */
private data class FocusTargetScopeImpl(
  val elnoviaContext: ElnoviaContext,
  val getFocusState: () -> FocusState?,
  override val focusRequester: FocusRequester,
) : FocusTargetScope, ElnoviaContext by elnoviaContext {
  /**
   * Calls the supplier on every read, so this returns the lambda's current result rather than a
   * value captured when the scope was built.
   */
  override val focusState: FocusState? get() = getFocusState()
}
