/*
 * Turns a stream of interactions into hover on/off changes by tracking which Enter events are
 * still open, and reports only the moments the overall hover flag flips.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector
import elnovia.StateCell

private class ScrollBarHoverCollector(
    private val hoverInteractions: MutableSet<HoverInteraction.Enter>,
    private val onChange: (Boolean) -> Unit
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Comparing emptiness before and after means overlapping Enters report true once. Only the
        // Exit of the last open Enter reports false. Other interaction kinds leave the set
        // unchanged and report nothing.
        val wasHovered = hoverInteractions.isNotEmpty()
        when (value) {
            is HoverInteraction.Enter -> hoverInteractions += value
            is HoverInteraction.Exit -> hoverInteractions -= value.enter
        }
        val isHovered = hoverInteractions.isNotEmpty()
        if (wasHovered != isHovered) {
            onChange(isHovered)
        }
    }
}

/** Keeps [viewState]'s hover flag in step with the hover interactions it collects. */
internal fun ScrollBarHoverCollector(viewState: StateCell<ScrollBarViewState>): FlowCollector<Interaction> =
  ScrollBarHoverCollector(mutableSetOf()) { hovered -> viewState.update(scrollBarHoverUpdate(hovered)) }
