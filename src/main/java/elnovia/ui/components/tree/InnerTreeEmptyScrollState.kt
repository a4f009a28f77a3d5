/*
 * Stateless supplier that returns ScrollState.empty() as an initial scroll state.
 */
package elnovia.ui.components.tree

import elnovia.ui.core.ScrollState

internal object InnerTreeEmptyScrollState : () -> ScrollState {
	override operator fun invoke(): ScrollState {
		return ScrollState.empty()
	}
}
