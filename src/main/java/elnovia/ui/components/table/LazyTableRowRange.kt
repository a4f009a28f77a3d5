/*
 * Row counterpart of the column range: index 7 and index 0 both give (0, Int.MAX_VALUE).
 */
package elnovia.ui.components.table

import kotlin.Pair

/**
 * Always yields the full range from 0 to [Int.MAX_VALUE]; the argument is ignored.
 */
internal object LazyTableRowRange : (Int) -> Pair<Int, Int> {
    override fun invoke(index: Int): Pair<Int, Int> = 0 to Int.MAX_VALUE
}
