/*
 * Builds the content lambda for a scroll bar's box: a thumb placed by the bar offset, coloured
 * from the thumb colour with alpha applied, and sized from the active flag and bar length. The
 * factory returns the class as a plain (BoxScope) -> Unit, so callers can pass it wherever box
 * content is expected.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.graphics.applyAlpha
import elnovia.Cell
import elnovia.StateCell

private class ScrollBarBoxContent(
    private val options: ScrollBarOptions,
    private val barOffset: Float,
    private val viewState: StateCell<ScrollBarViewState>,
    private val thumbColor: State<Color>,
    private val alpha: State<Float>,
    private val isActive: Boolean,
    private val barLength: Float,
) : (BoxScope) -> Unit {

    override fun invoke(boxScope: BoxScope) {
        boxScope.scope {
            // The chain starts from the position and then adds the view state, colour cell and
            // corner radius, then the size.
            val barModifier = with(boxScope) { Modifier.scrollThumbPosition(options, barOffset) }
            // The lambda reads both State values when the cell evaluates it, not when invoke runs.
            val thumbCell = Cell<Color> { applyAlpha(thumbColor.value, alpha.value) }
            scrollThumbView(
                barModifier
                    .scrollThumb(viewState, thumbCell, options.borderRadius)
                    .scrollThumbSize(isActive, barLength, options)
            )
        }
    }
}

internal fun scrollBarBoxContent(
  options: ScrollBarOptions, barOffset: Float, viewState: StateCell<ScrollBarViewState>,
  thumbColor: State<Color>, alpha: State<Float>, isActive: Boolean, barLength: Float,
): (BoxScope) -> Unit = ScrollBarBoxContent(options, barOffset, viewState, thumbColor, alpha, isActive, barLength)
