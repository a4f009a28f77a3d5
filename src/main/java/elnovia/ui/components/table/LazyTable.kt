package elnovia.ui.components.table

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.ArrayValue
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.ReadScope
import elnovia.StateCell
import elnovia.Storage
import elnovia._lambda
import elnovia.cell
import elnovia.remember
import elnovia.scope
import elnovia.state
import elnovia.ui.core.ContainerNode
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.scrollCore
import fleet.util.AtomicRef

/** Where a line of a table starts, from the table's start, and its size, both along the lines. */
data class LinePosition(val indent: Int, val size: Int)

/** The size of a measured cell along the lines, as [MeasureLineSizeUpdater] asks for it. */
internal operator fun ((IntSize) -> Int).invoke(thunk: LayoutThunk): Int = this(IntSize(thunk.width, thunk.height))

/**
 * The size of line [index]: the largest of its [lineSize] cells, each measured on its own, off the tree,
 * in a node that measures again when what the cell reads changes; cell `i` is kept within [getConstraints] of `i`.
 */
@Composable
fun ElnoviaContext.measureLineNoDeps(
  index: Int,
  lineSize: Int,
  getCell: ReadScope.(Int, Int) -> (ElnoviaContext.() -> Unit),
  getConstraints: (Int) -> Pair<Int, Int>,
  resolvePhysicalSize: (IntSize) -> Int,
): Int {
  val gen = remember { AtomicRef(0) }
  val sizeStorage = remember { Storage(0) }
  val timestamp = remember { mutableStateOf(0) }
  for (innerIndex in 0 until lineSize) {
    scope(innerIndex) {
      _lambda(MeasureLineSizeUpdater(gen, getCell, index, innerIndex, resolvePhysicalSize, sizeStorage, getConstraints(innerIndex), timestamp))
    }
  }
  return sizeStorage.value!!.coerceAtLeast(getConstraints(0).first)
}

private val cellHeight: (IntSize) -> Int = { it.height }

/**
 * A table of [rows] by [columns] cells, as wide as it may be, its columns sharing that width; each row is
 * as high as its highest cell. Rows are measured [loadStep] at a time as the scrolled viewport nears the
 * last one measured, and only the cells of the rows in view are laid out.
 */
@Composable
fun ElnoviaContext.lazyTable(
  rows: Int,
  columns: Int,
  loadStep: Int = 16,
  scrollState: StateCell<ScrollState> = state { ScrollState.empty() },
  cellAt: ReadScope.(row: Int, column: Int) -> (ElnoviaContext.() -> Unit),
) {
  if (rows == 0 || columns == 0) return
  val strategy = remember(ArrayValue(arrayOf(rows, columns, loadStep))) {
    LazyApproximationStrategy(loadStep, rows, columns, cellAt, LazyTableRowRange, cellHeight)
  }
  BoxWithConstraints {
    val width = constraints.maxWidth
    val viewportHeight = constraints.maxHeight
    scrollCore(ScrollDirection.VERTICAL, scrollState) {
      with(strategy) { loadLines() }
      val top = with(getCurrent(LocalDensity)) { read(scrollState).position.y.roundToPx() }
      val visible = with(strategy) { getPositionRange(top, top + viewportHeight) }
      if (!visible.isEmpty()) with(strategy) { updatePreload(visible.last) }
      val height = with(strategy) { actualSize }
      val columnWidth = width / columns
      val itemNodes = ArrayList<NodeWithOverlays>()
      for (row in visible) {
        val line = with(strategy) { getLinePosition(row) }
        for (column in 0 until columns) scope(ArrayValue(arrayOf(row, column))) {
          val itemCell = cell { cellAt(this, row, column) }
          val thunk = performLayout(collectLayoutBuilder(CellBoundaryThunk(itemCell)), Constraints.fixed(columnWidth, line.size))
          val item = realizeThunk(thunk, IntRect(0, 0, columnWidth, line.size))
          item.node.place(IntOffset(column * columnWidth, line.indent))
          itemNodes += item
        }
      }
      val containerId = ID()
      val borderId = ID()
      val fixedId = ID()
      val container = remember { ContainerNode(IntSize.Zero, containerId, "lazyTable") }
      val borderContainer = remember { ContainerNode(IntSize.Zero, borderId, "lazyTableBorder") }
      val fixedContainer = remember { ContainerNode(IntSize.Zero, fixedId, "lazyTableFixed") }
      container.size = IntSize(columnWidth * columns, height)
      container.children = itemNodes.map { it.node }
      Box {
        LazyTableBoxContent(containerId, container, itemNodes, borderId, borderContainer, ArrayList(), fixedId, fixedContainer, ArrayList())
          .invoke(this)
      }
    }
  }
}
