/*
 * Supplies an initial ScrollBarViewState whose three constructor flags are all false.
 */
package fleet.compose.theme.components

internal object DefaultViewState : () -> ScrollBarViewState {
  override fun invoke(): ScrollBarViewState = ScrollBarViewState(false, false, false)
}
