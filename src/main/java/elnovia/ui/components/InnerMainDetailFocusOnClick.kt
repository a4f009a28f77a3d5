package elnovia.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputChange

import elnovia.ui.events.HandlerScope

// Moves focus to the main pane when it is clicked.
internal class InnerMainDetailFocusOnClick(
    private val mainFocusRequester: FocusRequester,
) : (HandlerScope, PointerInputChange) -> Unit {
    override fun invoke(scope: HandlerScope, it: PointerInputChange): Unit {
        mainFocusRequester.requestFocus()
    }
}
