/*
 * Lays out a height-by-width grid of children as a table whose rows take their tallest cell's
 * height and whose columns take their widest cell's width. A first pass measures cells row by row,
 * offering each only the space left after the row and column offsets reached so far, and records
 * the per-row and per-column maxima. A second pass places every cell at the running sums of those
 * maxima, and the summed size is clamped to the incoming constraints.
 */
package elnovia.ui.components.table

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain
import androidx.compose.ui.unit.update
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutContext
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.performLayout

internal class TableLayout(
    private val height: Int, private val width: Int,
    private val children: ArrayList<List<LayoutBuilder>>
) : (LayoutContext, Constraints) -> IntSize {
    override fun invoke(layoutContext: LayoutContext, constraints: Constraints): IntSize {

        val layouts = ArrayList<ArrayList<LayoutThunk?>>(height).apply {
            repeat(height) {
                add(ArrayList())
            }
        }

        // Offsets of each row's top edge and each column's left edge, read by RemainingHeight and
        // RemainingWidth and filled in as earlier cells are measured.
        val aggregatedRowHeight = ArrayList<Int>(height).apply { repeat(height) { add(0) } }
        val aggregatedColWidth = ArrayList<Int>(width).apply { repeat(width) { add(0) } }
        val maxRowHeight = ArrayList<Int>(height).apply { repeat(height) { add(0) } }
        val maxColWidth = ArrayList<Int>(width).apply { repeat(width) { add(0) } }

        for (y in 0 until height) {
            for (x in 0 until width) {
                val child = children[y][x]

                // Children with an unbounded size are left out and fail the placement below
                val layout = layoutContext.performLayout(
                    child, constraints.update(
                        minWidth = ZeroMinWidth,
                        maxWidth = RemainingWidth(aggregatedColWidth, x),
                        minHeight = ZeroMinHeight,
                        maxHeight = RemainingHeight(aggregatedRowHeight, y)
                    )
                ).takeIf { it.height < Int.MAX_VALUE && it.width < Int.MAX_VALUE }

                if (layout != null) {
                    maxRowHeight[y] = maxOf(maxRowHeight[y], layout.height)
                    maxColWidth[x] = maxOf(maxColWidth[x], layout.width)
                    // Rewritten after every cell, so row 0 cells of heights 10 then 30 move row
                    // 1's offset to 10 and then to 30.
                    if (y + 1 < height) aggregatedRowHeight[y + 1] = aggregatedRowHeight[y] + maxRowHeight[y]
                    if (x + 1 < width) aggregatedColWidth[x + 1] = aggregatedColWidth[x] + maxColWidth[x]
                }

                layouts[y].add(layout)
            }
        }

        val aggregatedHeight = maxRowHeight.sum()
        val aggregatedWidth = maxColWidth.sum()


        var pixelY = 0
        for (y in 0 until height) {
            var pixelX = 0
            for (x in 0 until width) {
                val layout = layouts[y][x]
                // A cell dropped as unbounded makes require throw here.
                require(layout != null)
                layoutContext.place(IntOffset(pixelX, pixelY), layout)
                pixelX += maxColWidth[x]
            }
            pixelY += maxRowHeight[y]
        }

        return constraints.constrain(IntSize(aggregatedWidth, aggregatedHeight))
    }
}
