/*
 * Gives ScrollState.empty() on each invocation, as a function object.
 */
package elnovia.ui.components

import elnovia.ui.core.ScrollState

internal object InnerMainDetailScrollStateDefault : () -> ScrollState {
    override fun invoke(): ScrollState = ScrollState.empty()
}
