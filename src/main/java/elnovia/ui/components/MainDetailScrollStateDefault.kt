/*
 * Gives ScrollState.empty() each time it is invoked, as a function object.
 */
package elnovia.ui.components

import elnovia.ui.core.ScrollState

internal object MainDetailScrollStateDefault : () -> ScrollState {
    override fun invoke(): ScrollState = ScrollState.empty()
}
