/*
 * Draws the items visible during a slide. It counts the sliding items between the middle and
 * bottom ranges and the height they span. It maps each visible sliding index through
 * SlidingItemKeyedLayout to a key, builder and position, then draws them with pictureForItems
 * inside a runtime scope.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.unit.Constraints
import kotlin.ranges.IntRange
import kotlin.Pair
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.components.ItemVerticalPosition
import elnovia.ui.core.LayoutBuilder
import org.jetbrains.skia.Picture

internal class SlidePicture(
    private val topIndices: IntRange,
    private val firstVisibleSlidingIndex: Int?,
    private val bottomIndices: IntRange,
    private val itemVerticalPositions: List<ItemVerticalPosition>,
    private val middleIndices: IntRange,
    private val visibleSlidingIndices: Sequence<Int>,
    private val constraintsWithCommonMinWidth: Constraints,
    private val viewportLeft: Int,
    private val viewportRight: Int,
    private val keyedRowLayoutBuilders: List<Pair<Any, LayoutBuilder>>
) : (ElnoviaContext) -> Picture {
    override fun invoke(context: ElnoviaContext): Picture {
        // The first top index is used when there is one; otherwise firstVisibleSlidingIndex must
        // be non-null, or the !! throws.
        val firstDisplayedIndex = topIndices.firstOrNull() ?: firstVisibleSlidingIndex!!

        // Items between the last middle index and the first bottom index are left out. For
        // example, if the middle range ends at 4 (y 100, height 20) and the bottom range starts at
        // 7 (y 180), the result is 2 items and 60 pixels.
        val (leftOutSlidingItemCount, leftOutSlidingHeight) =
            if (bottomIndices.isEmpty()) {
                // With no bottom items nothing is skipped, and middleIndices is never read.
                Pair(0, 0)
            } else {
                val lastMiddleItem = itemVerticalPositions[middleIndices.last]
                val bottomItem = lastMiddleItem.y + lastMiddleItem.height
                val firstBottomItem = itemVerticalPositions[bottomIndices.first].y
                val leftOutSliding = bottomIndices.first - middleIndices.last - 1
                Pair(leftOutSliding, firstBottomItem - bottomItem)
            }

        val slidingItemKeyedLayoutBuildersAndPositions =
            visibleSlidingIndices
                .map(
                    SlidingItemKeyedLayout(
                        middleIndices,
                        firstDisplayedIndex,
                        keyedRowLayoutBuilders,
                        itemVerticalPositions,
                        leftOutSlidingItemCount,
                        leftOutSlidingHeight
                    )
                )
                .toList()

        Runtime.enterScope(context, 1988)
        val picture = pictureForItems(
            context,
            slidingItemKeyedLayoutBuildersAndPositions,
            constraintsWithCommonMinWidth,
            viewportLeft,
            viewportRight
        )
        Runtime.exitScope(context)
        return picture
    }
}
