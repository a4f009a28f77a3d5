package elnovia.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import elnovia.ClosureContext

internal class MainDetailFocusChanged(private val mainFocusState: MutableState<FocusState>) : Function2<ClosureContext, FocusState, Unit> {
    override fun invoke(context: ClosureContext, state: FocusState) {
        mainFocusState.value = state
    }
}
