/*
 * A provider that returns an empty scroll state when invoked.
 */
package elnovia.ui.components

import elnovia.ui.core.ScrollState

private object MainDetailScrollState : () -> ScrollState {
    override fun invoke(): ScrollState {
        return ScrollState.empty()
    }
}
