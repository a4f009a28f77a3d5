package elnovia.ui.components.table

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.ReadScope

abstract class LineApproximationStrategy {
    @get:Composable
    abstract val ElnoviaContext.actualSize: Int

    @Composable
    abstract fun ElnoviaContext.loadLines()

    /**
     * @param indent indent relative to top of table (scrolled view).
     * Note: this value can be equal to table end, so invocation of this method must treat that as valid argument.
     * @return if a line starts exactly at [indent], its index, -(insertion point + 1) otherwise
     */
    @Composable
    protected abstract fun ElnoviaContext.findLineByIndent(indent: Int): Int

    /**
     * Indices of the lines that overlap the indent span [from, to).
     */
    @Composable
    fun ElnoviaContext.getPositionRange(from: Int, to: Int): IntRange {
        val start = findLineByIndent(from)
        val topPaddingGuard = (if (start < 0) -(start + 1) else (start + 1)).minus(1).coerceAtLeast(0)
        val end = findLineByIndent(to)
        val bottomPaddingGuard = (if (end < 0) -(end + 1) else end).coerceAtLeast(topPaddingGuard)
        return topPaddingGuard until bottomPaddingGuard
    }

    @Composable
    abstract fun ElnoviaContext.getLinePosition(index: Int): LinePosition

    @Composable
    abstract fun ElnoviaContext.updatePreload(lastIndex: Int)

    protected abstract val size: Int

    protected abstract val lineSize: Int

    protected abstract val getCell: ReadScope.(Int, Int) -> (ElnoviaContext.() -> Unit)

    protected abstract val getConstraints: (Int) -> Pair<Int, Int>

    protected abstract val resolvePhysicalSize: (IntSize) -> Int
}
