/*
 * Copies the view state with only its hover flag replaced, exposed through the factory as a plain
 * function.
 */
package fleet.compose.theme.components

private class ScrollBarHoverUpdate(
    private val isHovered: Boolean
) : (ScrollBarViewState) -> ScrollBarViewState {

    override fun invoke(state: ScrollBarViewState): ScrollBarViewState {
        return state.copy(isHovered = isHovered)
    }

}

internal fun scrollBarHoverUpdate(isHovered: Boolean): (ScrollBarViewState) -> ScrollBarViewState = ScrollBarHoverUpdate(isHovered)
