/*
 * Supplies ScrollBarState.Idle as the initial value for the scrolling state.
 */
package fleet.compose.theme.components

internal object IdleScrolling : () -> ScrollBarState {
  override fun invoke(): ScrollBarState = ScrollBarState.Idle
}
