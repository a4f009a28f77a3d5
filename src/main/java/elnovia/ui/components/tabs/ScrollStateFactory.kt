/*
 * Returns ScrollState.empty() each time it is invoked.
 */
package elnovia.ui.components.tabs

import elnovia.ui.core.ScrollState

internal object ScrollStateFactory : () -> ScrollState {
    override fun invoke(): ScrollState = ScrollState.empty()
}
