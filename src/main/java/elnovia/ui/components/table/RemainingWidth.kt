/*
 * Gives the width left right of column x, between zero and maxWidth.
 */
package elnovia.ui.components.table

internal class RemainingWidth(
    private val aggregatedColWidth: MutableList<Int>,
    private val x: Int,
) : (Int) -> Int {
    override fun invoke(maxWidth: Int): Int {
        return (maxWidth - aggregatedColWidth[x]).coerceIn(0, maxWidth)
    }
}
