/*
 * Column counterpart of the row range; as an object, one shared instance serves every caller.
 */
package elnovia.ui.components.table

import kotlin.Pair

/**
 * Always yields the full range from 0 to [Int.MAX_VALUE]; the argument is ignored.
 */
internal object LazyTableColumnRange : (Int) -> Pair<Int, Int> {
    override fun invoke(index: Int): Pair<Int, Int> = 0 to Int.MAX_VALUE
}
