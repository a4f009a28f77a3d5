package elnovia.ui.components.table

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize
import kotlin.math.min
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia._lambda
import elnovia.impl.enterScope
import elnovia.impl.exitScope

class LazyApproximationStrategy(
    private val loadStep: Int = 1,
    override val size: Int,
    override val lineSize: Int,
    override val getCell: ReadScope.(Int, Int) -> (ElnoviaContext.() -> Unit),
    override val getConstraints: (Int) -> Pair<Int, Int>,
    override val resolvePhysicalSize: (IntSize) -> Int
) : LineApproximationStrategy() {
    private val positions = ArrayList<Int>()

    private var preloadAmount by mutableStateOf(0)

    init {
        // With size 0 this is -1, so nothing loads.
        preloadAmount = min(2 * loadStep, size - 1)
    }

    @get:Composable
    override val ElnoviaContext.actualSize: Int
        get() = if (positions.isEmpty()) 0 else positions.last()

    @Composable
    override fun ElnoviaContext.loadLines() {
        _lambda {
            for (i in 0..preloadAmount) {
                // each line is measured in its own scope keyed by the line index
                elnoviaState?.enterScope(i)
                // Adds a slot the first time line i is reached; lines are visited in ascending
                // order, so the list size equals i at that point.
                if (positions.size == i) positions.add(0)
                _lambda {
                    val curIndent = if (i == 0) 0 else positions[i - 1]
                    positions[i] = curIndent + measureLineNoDeps(i, lineSize, getCell, getConstraints, resolvePhysicalSize)
                }
                elnoviaState?.exitScope()
            }
        }
    }

    @Composable
    override fun ElnoviaContext.findLineByIndent(indent: Int): Int {
        fun getElem(index: Int): Int = if (index == 0) 0 else positions[index - 1]

        // Gallops by doubling high, then binary-searches between low and high; with [10, 25, 40]
        // and indent 30 this returns -4.
        var low = 0
        var high = 1
        while (high < positions.size) {
            val value = getElem(high)
            if (value < indent) {
                low = high
                high *= 2
            } else if (value == indent) {
                return high
            } else {
                break
            }
        }
        // getElem(positions.size) is the table end, so an indent equal to the end is still found.
        high = min(high, positions.size)

        while (low <= high) {
            val mid = (low + high).ushr(1)
            val value = getElem(mid)

            if (value < indent) {
                low = mid + 1
            } else if (value > indent) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return -(low + 1)
    }

    @Composable
    override fun ElnoviaContext.getLinePosition(index: Int): LinePosition {
        val indent = if (index == 0) 0 else positions[index - 1]
        return LinePosition(indent, positions[index] - indent)
    }

    @Composable
    override fun ElnoviaContext.updatePreload(lastIndex: Int) {
        // The new limit rounds lastIndex down to a multiple of loadStep and adds two steps, so
        // loadStep 5 and lastIndex 6 give 15.
        if (lastIndex >= preloadAmount - loadStep) {
            preloadAmount = min(
                lastIndex + 2 * loadStep - lastIndex % loadStep,
                size - 1
            )
        }
    }
}
