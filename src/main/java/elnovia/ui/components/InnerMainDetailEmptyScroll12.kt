/*
 * A stateless provider whose every call returns ScrollState.empty().
 */
package elnovia.ui.components

import elnovia.ui.core.ScrollState

internal object InnerMainDetailEmptyScroll12 : () -> ScrollState {
    override fun invoke(): ScrollState = ScrollState.empty()
}
