package elnovia.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

import elnovia.ClosureContext

// Stores the latest focus state in the MainDetail focus state cell.
internal class MainDetailFocusChanged(
    private val focusStateDelegate: MutableState<FocusState>,
) : (ClosureContext, FocusState) -> Unit {
    override fun invoke(context: ClosureContext, it: FocusState): Unit {
        focusStateDelegate.value = it
    }
}
