/*
 * Measures one table cell at unbounded constraints and widens a shared line size to fit it. Each
 * call advances the shared generation counter, builds the cell content through a memoized getCell
 * call, measures it without keeping state, reduces the IntSize to one axis with
 * resolvePhysicalSize and merges that into sizeStorage.
 */
package elnovia.ui.components.table

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import fleet.util.AtomicRef
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.Storage
import elnovia.impl.Runtime
import elnovia.memo
import elnovia.ui.core.measureStateless

internal class MeasureLineSizeUpdater(
    private val gen: AtomicRef<Int>,
    private val getCell: (ReadScope, index: Int, innerIndex: Int) -> (ElnoviaContext) -> Unit,
    private val index: Int,
    private val innerIndex: Int,
    private val resolvePhysicalSize: (IntSize) -> Int,
    private val sizeStorage: Storage<Int>,
    private val constraints: Pair<Int, Int>,
    private val timestampDelegate: MutableState<Int>,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        // Publish the next generation as the current measure timestamp
        timestampDelegate.value = gen.updateAndGet { it.inc() }

        // The cell is memoized on the captured getCell, index and innerIndex
        Runtime.enterScope(context, 1904)
        val cell: (ElnoviaContext) -> Unit = context.memo(
            Runtime.closure(arrayOf<Any>(getCell, index, innerIndex), {
                getCell(this, index, innerIndex)
            })
        )
        Runtime.exitScope(context)

        val newSize = resolvePhysicalSize(measureStateless(context, Constraints(), cell))

        // The stored size only grows, and each new measurement is capped at constraints.second:
        // stored 40, measured 120 and cap 100 give 100. The storage must already hold a value, or
        // the !! throws.
        sizeStorage.value = maxOf(sizeStorage.value!!, minOf(newSize, constraints.second))
    }
}
