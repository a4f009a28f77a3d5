/*
 * Gives the height left below row y, between zero and maxHeight.
 */
package elnovia.ui.components.table

internal class RemainingHeight(
    private val aggregatedRowHeight: MutableList<Int>,
    private val y: Int,
) : (Int) -> Int {
    override fun invoke(maxHeight: Int): Int {
        return (maxHeight - aggregatedRowHeight[y]).coerceIn(0, maxHeight)
    }
}
