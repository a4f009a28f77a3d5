/*
 * Update function that keeps the first two ScrollBarViewState fields and sets the third to false.
 */
package fleet.compose.theme.components

internal object ViewStateReset : (ScrollBarViewState) -> ScrollBarViewState {
  override fun invoke(it: ScrollBarViewState): ScrollBarViewState = it.copy(it.component1(), it.component2(), false)
}
