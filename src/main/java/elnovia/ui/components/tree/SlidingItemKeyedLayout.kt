/*
 * Maps a sliding index to its key, layout builder and vertical position, closing the gap left by
 * skipped items.
 */
package elnovia.ui.components.tree

import kotlin.ranges.IntRange
import kotlin.Pair
import kotlin.Triple
import elnovia.ui.components.ItemVerticalPosition
import elnovia.ui.core.LayoutBuilder

internal class SlidingItemKeyedLayout(
    private val middleIndices: IntRange,
    private val firstDisplayedIndex: Int,
    private val keyedRowLayoutBuilders: List<Pair<Any, LayoutBuilder>>,
    private val itemVerticalPositions: List<ItemVerticalPosition>,
    private val leftOutSlidingItemCount: Int,
    private val leftOutSlidingHeight: Int
) : (Int) -> Triple<Any, LayoutBuilder, ItemVerticalPosition> {
    override fun invoke(index: Int): Triple<Any, LayoutBuilder, ItemVerticalPosition> {
        // Middle and earlier items look up their builder by offset from the first displayed index,
        // and keep their own position.
        return if (index <= middleIndices.last) {
            val (inKey, rowLayoutBuilder) =
                keyedRowLayoutBuilders[index - firstDisplayedIndex]
            Triple(
                inKey,
                rowLayoutBuilder,
                itemVerticalPositions[index]
            )
        } else {
            // Builders exist only for displayed items, so skipped items are subtracted as well.
            // For example, with first displayed index 2, 2 skipped items and index 7, builder 3 is
            // used and y moves up by the skipped height.
            val (inKey, rowLayoutBuilder) =
                keyedRowLayoutBuilders[index - leftOutSlidingItemCount - firstDisplayedIndex]
            val itemLayout = itemVerticalPositions[index].let {
                it.copy(y = it.y - leftOutSlidingHeight)
            }
            Triple(inKey, rowLayoutBuilder, itemLayout)
        }
    }
}
