package elnovia.ui.components

import elnovia.ui.core.ScrollState

private object MainDetailScrollState : Function0<ScrollState> {
    override fun invoke(): ScrollState {
        return ScrollState.empty()
    }
}
