/*
 * Defines the measure-and-place contract of layouts. A policy gets measurables and constraints,
 * measures each one into a Placeable, and returns a MeasureResult. The parent reads the result's
 * size, and its placeChildren later positions the children through a PlacementScope. A Placeable
 * keeps its width and height clamped to the constraints it was measured under, while measuredWidth
 * and measuredHeight keep the raw size.
 */
package androidx.compose.ui.layout

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/** Measures children and decides the size of a layout and where its children go. */
fun interface MeasurePolicy {
  fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult
}

fun interface MultiContentMeasurePolicy {
  fun MeasureScope.measure(measurables: List<List<Measurable>>, constraints: Constraints): MeasureResult
}

interface IntrinsicMeasurable {
  val parentData: Any?
  fun minIntrinsicWidth(height: Int): Int
  fun maxIntrinsicWidth(height: Int): Int
  fun minIntrinsicHeight(width: Int): Int
  fun maxIntrinsicHeight(width: Int): Int
}

interface Measurable : IntrinsicMeasurable {
  fun measure(constraints: Constraints): Placeable
}

interface IntrinsicMeasureScope : Density {
  val layoutDirection: LayoutDirection
}

interface MeasureResult {
  val width: Int
  val height: Int
  val alignmentLines: Map<AlignmentLine, Int>

  /** Places the children in [Placeable.PlacementScope] terms. */
  fun Placeable.PlacementScope.placeChildren()
}

interface MeasureScope : IntrinsicMeasureScope {
  /**
   * Placement is deferred: placementBlock is stored here and runs only when placeChildren is
   * called on a PlacementScope.
   */
  fun layout(
    width: Int,
    height: Int,
    alignmentLines: Map<AlignmentLine, Int> = emptyMap(),
    placementBlock: Placeable.PlacementScope.() -> Unit,
  ): MeasureResult = object : MeasureResult {
    override val width = width
    override val height = height
    override val alignmentLines = alignmentLines
    override fun Placeable.PlacementScope.placeChildren() = placementBlock()
  }
}

/** An alignment line; here only used as a map key. */
abstract class AlignmentLine {
  companion object {
    /**
     * Int.MIN_VALUE is the value that marks a line with no position.
     */
    const val Unspecified: Int = Int.MIN_VALUE
  }
}

/** A measured child, to be placed by its parent. */
abstract class Placeable : Measured {
  var width: Int = 0
    private set
  var height: Int = 0
    private set
  protected var measuredSize: IntSize = IntSize.Zero
    set(value) {
      field = value
      recalculateWidthAndHeight()
    }
  protected var measurementConstraints: Constraints = Constraints()
    set(value) {
      field = value
      recalculateWidthAndHeight()
    }
  override val measuredWidth: Int get() = measuredSize.width
  override val measuredHeight: Int get() = measuredSize.height

  /**
   * Called from both setters, so width and height follow whichever property was assigned last.
   * Example: a measured width of 150 under minWidth 0 and maxWidth 100 gives width 100, while
   * measuredWidth stays 150. A measured width of 20 under minWidth 50 gives 50.
   */
  private fun recalculateWidthAndHeight() {
    width = measuredSize.width.coerceIn(measurementConstraints.minWidth, measurementConstraints.maxWidth)
    height = measuredSize.height.coerceIn(measurementConstraints.minHeight, measurementConstraints.maxHeight)
  }

  abstract class PlacementScope {
    protected abstract val parentWidth: Int
    protected abstract val parentLayoutDirection: LayoutDirection
    /**
     * A subclass may report another direction, but placeRelative mirrors by parentLayoutDirection,
     * not by this value.
     */
    open val layoutDirection: LayoutDirection get() = parentLayoutDirection

    /**
     * Every place and placeRelative call ends here, and subclasses decide what recording a
     * position does.
     */
    protected abstract fun record(placeable: Placeable, position: IntOffset)

    fun Placeable.place(x: Int, y: Int, zIndex: Float = 0f) = record(this, IntOffset(x, y))
    fun Placeable.place(position: IntOffset, zIndex: Float = 0f) = record(this, position)

    /** Like place, mirrored in a right-to-left layout. */
    fun Placeable.placeRelative(position: IntOffset, zIndex: Float = 0f) =
      if (parentLayoutDirection == LayoutDirection.Ltr) record(this, position)
      else record(this, IntOffset(parentWidth - width - position.x, position.y))

    /**
     * Forwards to the IntOffset overload, so both forms mirror the same way. In a right-to-left
     * parent 300 wide, a placeable 100 wide placed at x 20 lands at 300 - 100 - 20 = 180.
     */
    fun Placeable.placeRelative(x: Int, y: Int, zIndex: Float = 0f) = placeRelative(IntOffset(x, y), zIndex)
  }
}

interface Measured {
  val measuredWidth: Int
  val measuredHeight: Int
  operator fun get(alignmentLine: AlignmentLine): Int
}
