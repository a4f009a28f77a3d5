package elnovia.ui.components

import elnovia.ui.core.ScrollState

internal object MainDetailScrollStateDefault : Function0<ScrollState> {
    override fun invoke(): ScrollState = ScrollState.empty()
}
