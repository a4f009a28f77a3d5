package elnovia.ui.components

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.remember
import elnovia.scope
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.LayoutThunkPlacement
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.core.performLayout
import elnovia.ui.core.placedChildrenThunk
import elnovia.ui.loop.tryToInvalidateCurrentFrame

/** Where an item of a column sits: its top and its height, in px. */
data class ItemVerticalPosition(val y: Int, val height: Int)

/** The position of the items of an empty column. */
val EMPTY_VERTICAL_POSITION: ItemVerticalPosition = ItemVerticalPosition(0, 0)

/** A row of a lazy column: its [key] keeps its state apart; rows of one [heightKey] are as tall as each other. */
class Row(val key: Any, val heightKey: Any, val render: ElnoviaContext.() -> Unit)

/**
 * What a column laid out, for a realization of its own: its [id] and [size], each row's [positions] and [builders] under
 * [rowConstraints], and [row] to measure the row of an index.
 */
class ColumnLayout(
  val id: Int, val size: IntSize, val constraints: Constraints, val rowConstraints: Constraints,
  val positions: List<ItemVerticalPosition>, val builders: List<LayoutBuilder>, val row: (ElnoviaContext, Int) -> LayoutThunk,
)

/**
 * A column of the [size] rows that [nth] gives (`nth(readScope, index)` is a [Row]) that measures one row per height
 * key and takes the others of that key to be as tall; it lays out only the rows in view, or [realize] does so when
 * given (from the context, the viewport and the column's layout). The extra space below the rows is the height of
 * [overscrollPolicy] of the last row's height. Gives each row's position.
 */
fun heightKeyBasedLazyColumn(
  context: ElnoviaContext, size: Int, overscrollPolicy: (Int) -> ItemVerticalPosition,
  measureChildrenWithWidthConstraints: Boolean, nth: (Any, Int) -> Any,
  realize: ((ElnoviaContext, IntRect, ColumnLayout) -> NodeWithOverlays)? = null,
): (Int) -> ItemVerticalPosition =
  lazyColumn(context, size, overscrollPolicy, nth, measureChildrenWithWidthConstraints, RowHeights.PerHeightKey, realize)

/** A column that measures only the rows in view, and estimates the others from the average of the heights it saw. */
fun approximatingLazyColumn(
  context: ElnoviaContext, size: Int, overscrollPolicy: (Int) -> ItemVerticalPosition, nth: (Any, Int) -> Any,
): (Int) -> ItemVerticalPosition = lazyColumn(context, size, overscrollPolicy, nth, false, RowHeights.InView)

/** A column that measures every row: exact positions, and as wide as its widest row. */
fun eagerCompleteExpensive(
  context: ElnoviaContext, size: Int, overscrollPolicy: (Int) -> ItemVerticalPosition, nth: (Any, Int) -> Any,
): (Int) -> ItemVerticalPosition = lazyColumn(context, size, overscrollPolicy, nth, false, RowHeights.All)

private enum class RowHeights { All, PerHeightKey, InView }

/** The positions of the latest layout. */
private class LaidOutPositions(var positions: List<ItemVerticalPosition>? = null)

private fun lazyColumn(
  context: ElnoviaContext, size: Int, overscrollPolicy: (Int) -> ItemVerticalPosition, nth: (Any, Int) -> Any,
  widthConstraints: Boolean, heights: RowHeights, realize: ((ElnoviaContext, IntRect, ColumnLayout) -> NodeWithOverlays)? = null,
): (Int) -> ItemVerticalPosition = with(context) {
  val rows = List(size) { nth(this, it) as Row }
  val builders = rows.map { row -> scope(row.key) { collectLayoutBuilder(row.render) } }
  val cache = remember { HeightCacheAvg() }
  val laidOut = remember { LaidOutPositions() }
  val id = ID()
  emitLayout(LayoutBuilder(id) { constraints ->
    val rowConstraints = Constraints(if (widthConstraints) constraints.minWidth else 0, constraints.maxWidth)
    val measured = arrayOfNulls<LayoutThunk>(size)
    var newHeightKey = false
    fun measure(ctx: ElnoviaContext, i: Int): LayoutThunk = measured[i] ?: ctx.scope(rows[i].key) {
      performLayout(builders[i], rowConstraints)
    }.also { measured[i] = it; newHeightKey = newHeightKey || cache[rows[i]] == null; cache.set(rows[i], it.height) }
    when (heights) {
      RowHeights.All -> rows.indices.forEach { measure(this, it) }
      RowHeights.PerHeightKey -> rows.indices.distinctBy { rows[it].heightKey }.forEach { measure(this, it) }
      RowHeights.InView -> measure(this, 0) // the width, and a first height
    }
    newHeightKey = false
    val average = cache.average(rows)
    var y = 0
    val positions = rows.indices.map { i ->
      ItemVerticalPosition(y, measured[i]?.height ?: cache[rows[i]] ?: average).also { y += it.height }
    }
    laidOut.positions = positions
    val height = y + overscrollPolicy(positions.last().height).height
    val width = measured.maxOf { it?.width ?: 0 }
    LayoutThunk(id, width, height, constraints) { ctx, viewport ->
      val size = IntSize(constraints.constrainWidth(width), constraints.constrainHeight(height))
      val realized = realize?.invoke(ctx, viewport, ColumnLayout(id, size, constraints, rowConstraints, positions, builders, ::measure))
      val inView = if (realized != null) emptyList() else rows.indices.filter { positions[it].y < viewport.bottom && positions[it].y + positions[it].height > viewport.top }
      val placements = inView.map { LayoutThunkPlacement(IntOffset(0, positions[it].y), measure(ctx, it)) }
      // The first row of a height key was shown at the average height: lay out again with its own
      if (newHeightKey) tryToInvalidateCurrentFrame(ctx) { newHeightKey.also { newHeightKey = false } }
      realized ?: placedChildrenThunk(id, width, height, constraints, placements).realize(ctx, viewport)
    }
  })
  return { i -> laidOut.positions?.getOrNull(i) ?: cache.estimateVerticalItemPosition(i, rows) }
}
