/*
 * Maps between horizontal positions and text offsets in a chunk built from consecutive spans, each
 * with its own width and direction.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

class Spans(val spans: List<TextSpan>) : TextChunkContent {

    override fun TextChunk.pointToOffsetImpl(
        point: DpOffset,
        density: Density,
        snapToLeft: Boolean
    ): PositionWithinViewport {
        val textChunk = this
        // This is the pixel distance from the chunk's left edge to the point.
        val pos = with(density) { (point - textChunk.position).x.toPx() }
        var currentWidth = 0f
        var currentIndex = 0
        // Walk the spans until the one containing the point; the last span takes any overflow.
        while (pos > currentWidth + spans[currentIndex].content.width && currentIndex < spans.size - 1) {
            currentWidth += spans[currentIndex].content.width
            currentIndex += 1
        }
        val span = spans[currentIndex]
        // Example: with span widths 10 and 20 and pos 25, the walk stops at span 1 with 15 px left
        // for that span to resolve.
        val item = span.content.coordToOffset(pos - currentWidth, snapToLeft)
        // Adding the chunk start and the span start maps the span-relative result into the offset
        // space that the other methods use.
        val end = textChunk.start + span.start
        return item.copy(offset = item.offset + end)
    }

    override fun TextChunk.offsetToPointImpl(
        offset: Long,
        density: Density,
    ): DpOffset {
        val end = offset - start
        val width =
            with(density) { offsetToCoord(spans, end, end).toDp() }
        return position + DpOffset(width, 0.dp)
    }

    override fun TextChunk.offsetToDirectionImpl(offset: Long): CaretDirection {
        val end = offset - start
        // An RTL span under the caret gives Right, and an LTR span in text that holds any RTL span
        // gives Left.
        return if (spans[spanAtOffset(spans, end, end)].content.rtl) CaretDirection.Right
        else if (spans.any { it.content.rtl }) CaretDirection.Left
        else CaretDirection.Default
    }

    override fun TextChunk.widthImpl(): Float =
        spans.foldRight(0f) { span, acc -> acc + span.content.width }
}
