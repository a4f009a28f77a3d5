/*
 * Supplies a list's starting scroll state, which is ScrollState.empty().
 */
package elnovia.ui.components.list

import elnovia.ui.core.ScrollState

internal object InitialScrollState : () -> ScrollState {
  override fun invoke(): ScrollState = ScrollState.empty()
}
