/*
 * A shared no-op focus-change callback that ignores its context and the new focus state.
 */
package elnovia.ui.core

import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

internal object EmptyFocusChange : (ClosureContext, FocusState) -> Unit {
    override fun invoke(closureContext: ClosureContext, focusState: FocusState) {}
}
