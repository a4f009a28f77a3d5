/*
 * Lays children out in one line, left to right or top to bottom, with weights and a cross-axis
 * alignment per child. Row and Column each build a RowColumnMeasurePolicy, which knows its axis by
 * which arrangement it was given. Each runs its content in a scope whose weight and align
 * modifiers attach RowColumnChildData as parent data. At measure time the policy reads that data
 * and measures unweighted children first. It then splits the main-axis space they leave among
 * weighted ones, asks the arrangement for positions and places each child at its cross-axis
 * offset.
 */
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.ParentDataModifierElement
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Both modifiers add a RowColumnChildData; align gives weight 0, so when the two are merged the
 * weight already present is kept.
 */
interface RowScope : ElnoviaContext {
  fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this then RowColumnChildData(weight, fill, null)
  /**
   * The lambda drops the layout direction, since vertical alignment does not depend on it.
   */
  fun Modifier.align(alignment: Alignment.Vertical): Modifier =
    this then RowColumnChildData(0f, true, CrossAxisAlignment { size, space, _ -> alignment.align(size, space) })
}

interface ColumnScope : ElnoviaContext {
  fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = this then RowColumnChildData(weight, fill, null)
  fun Modifier.align(alignment: Alignment.Horizontal): Modifier =
    this then RowColumnChildData(0f, true, CrossAxisAlignment(alignment::align))
}

/**
 * Delegates the ElnoviaContext members to the given context, so the scoped content reads the
 * caller's context.
 */
private class RowScopeImpl(context: ElnoviaContext) : RowScope, ElnoviaContext by context
private class ColumnScopeImpl(context: ElnoviaContext) : ColumnScope, ElnoviaContext by context

/**
 * Returns the offset of a child of the given size within the space on the cross axis.
 */
internal fun interface CrossAxisAlignment {
  fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int
}

/** The weight and cross-axis alignment a child of a Row or Column asks for. */
internal data class RowColumnChildData(val weight: Float, val fill: Boolean, val alignment: CrossAxisAlignment?) :
  ParentDataModifierElement {
  /**
   * Merges with the data already present: a positive weight replaces the earlier one, a null
   * alignment keeps the earlier one, and fill comes from this element. Parent data of any other
   * type is replaced.
   */
  override fun modifyParentData(parentData: Any?): Any? {
    val outer = parentData as? RowColumnChildData ?: return this
    return RowColumnChildData(if (weight > 0f) weight else outer.weight, fill, alignment ?: outer.alignment)
  }
}

@Composable
fun ElnoviaContext.Row(
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  content: RowScope.() -> Unit,
) {
  // A non-null horizontal arrangement is what marks the policy as a row; Row passes fillCross
  // false.
  val policy = RowColumnMeasurePolicy(horizontalArrangement, null, verticalAlignment, null, false)
  RowScopeImpl(this).Layout(content, modifier, policy)
}

/**
 * On the JVM the extension receiver becomes the first parameter, so without this name the function
 * would clash with ElnoviaContext.Row.
 */
@JvmName("rowOf")
fun Row(
  context: ElnoviaContext,
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  content: RowScope.() -> Unit,
) = context.Row(modifier, horizontalArrangement, verticalAlignment, content)

/** [fillWidth] stretches every child to the column's width. [isKey] is accepted and not used. */
@Composable
fun ElnoviaContext.Column(
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  horizontalAlignment: Alignment.Horizontal = Alignment.Start,
  fillWidth: Boolean = false,
  isKey: Boolean = false,
  content: ColumnScope.() -> Unit,
) {
  // A null horizontal arrangement makes the policy lay out along the vertical axis.
  val policy = RowColumnMeasurePolicy(null, verticalArrangement, null, horizontalAlignment, fillWidth)
  ColumnScopeImpl(this).Layout(content, modifier, policy)
}

/**
 * content is passed by name because fillWidth and isKey sit before it; both keep their defaults
 * here.
 */
@JvmName("columnOf")
fun Column(
  context: ElnoviaContext,
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  horizontalAlignment: Alignment.Horizontal = Alignment.Start,
  content: ColumnScope.() -> Unit,
) = context.Column(modifier, verticalArrangement, horizontalAlignment, content = content)

/** Measures children along the main axis (x for a row), giving what is left to weighted ones. */
internal data class RowColumnMeasurePolicy(
  val horizontalArrangement: Arrangement.Horizontal?,
  val verticalArrangement: Arrangement.Vertical?,
  val verticalAlignment: Alignment.Vertical?,
  val horizontalAlignment: Alignment.Horizontal?,
  val fillCross: Boolean,
) : MeasurePolicy {
  // The main, cross and constraints helpers below swap width and height on this flag.
  private val isRow get() = horizontalArrangement != null
  // The !! here and in the helpers below needs the vertical arrangement whenever the horizontal
  // one is null.
  private val spacing get() = horizontalArrangement?.spacing ?: verticalArrangement!!.spacing
  // Used for children with no align modifier.
  private val crossAlignment = CrossAxisAlignment { size, space, ld ->
    verticalAlignment?.align(size, space) ?: horizontalAlignment!!.align(size, space, ld)
  }

  // Fills out with each child's main-axis position within total; only the horizontal arrangement
  // takes the layout direction.
  private fun Density.arrangement(total: Int, sizes: IntArray, ld: LayoutDirection, out: IntArray) =
    if (horizontalArrangement != null) with(horizontalArrangement) { arrange(total, sizes, ld, out) }
    else with(verticalArrangement!!) { arrange(total, sizes, out) }

  private fun Constraints.main(max: Boolean) = if (isRow) (if (max) maxWidth else minWidth) else (if (max) maxHeight else minHeight)
  private fun Constraints.cross(max: Boolean) = if (isRow) (if (max) maxHeight else minHeight) else (if (max) maxWidth else minWidth)
  private fun Placeable.main() = if (isRow) width else height
  private fun Placeable.cross() = if (isRow) height else width
  private fun constraints(mainMin: Int, mainMax: Int, crossMin: Int, crossMax: Int) =
    if (isRow) Constraints(mainMin, mainMax, crossMin, crossMax) else Constraints(crossMin, crossMax, mainMin, mainMax)

  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    val gap = spacing.roundToPx()
    val mainMax = constraints.main(true)
    // With fillWidth on a column, each child gets the column's bounded max width as its minimum
    // and so stretches; an unbounded max leaves the minimum at 0.
    val crossMin = if (fillCross) constraints.cross(true).takeIf { it != Constraints.Infinity } ?: 0 else 0
    val crossMax = constraints.cross(true)
    // A child without RowColumnChildData gets null here and counts as weight 0 with the policy's
    // alignment.
    val data = measurables.map { it.parentData as? RowColumnChildData }
    val placeables = arrayOfNulls<Placeable>(measurables.size)
    // Starts with the gaps between children: 3 children and an 8 px gap give 16; no children give
    // 0, not -8.
    var used = gap * (measurables.size - 1).coerceAtLeast(0)
    val totalWeight = data.sumOf { (it?.weight ?: 0f).toDouble() }.toFloat()
    // Measures unweighted children in order, each capped at what the gaps and earlier children
    // left. With max 100 and used 16, a first child 30 wide leaves 54 for the next.
    measurables.forEachIndexed { i, m ->
      if ((data[i]?.weight ?: 0f) > 0f) return@forEachIndexed
      val left = if (mainMax == Constraints.Infinity) Constraints.Infinity else (mainMax - used).coerceAtLeast(0)
      placeables[i] = m.measure(constraints(0, left, crossMin, crossMax)).also { used += it.main() }
    }
    if (totalWeight > 0f) {
      // unbounded (as when measured for its intrinsic size), a weighted child takes the size it asks for
      val unbounded = mainMax == Constraints.Infinity
      val space = if (unbounded) 0 else (mainMax - used).coerceAtLeast(0)
      measurables.forEachIndexed { i, m ->
        val d = data[i] ?: return@forEachIndexed
        if (d.weight <= 0f) return@forEachIndexed
        // Each weighted child gets space * weight / totalWeight, rounded: with 54 px left and
        // weights 1 and 2 the shares are 18 and 36.
        val share = if (unbounded) Constraints.Infinity else (space * d.weight / totalWeight).roundToInt()
        // fill makes the share a minimum as well as a maximum; without fill, or when unbounded,
        // the child may come out smaller.
        placeables[i] = m.measure(constraints(if (d.fill && !unbounded) share else 0, share, crossMin, crossMax)).also { used += it.main() }
      }
    }
    // Covers what the children used, at least the incoming minimum and at most the maximum: used
    // 106 with max 100 gives 100.
    val mainSize = max(used, constraints.main(false)).coerceAtMost(mainMax)
    // Largest child cross size, raised to the incoming minimum and capped at the maximum; the !!
    // relies on the two passes having measured each child.
    val crossSize = max(placeables.maxOfOrNull { it!!.cross() } ?: 0, constraints.cross(false)).coerceAtMost(crossMax)
    val sizes = IntArray(placeables.size) { placeables[it]!!.main() }
    val positions = IntArray(placeables.size)
    arrangement(mainSize, sizes, layoutDirection, positions)
    return layout(if (isRow) mainSize else crossSize, if (isRow) crossSize else mainSize) {
      placeables.forEachIndexed { i, p ->
        val cross = (data[i]?.alignment ?: crossAlignment).align(p!!.cross(), crossSize, layoutDirection)
        // place rather than placeRelative, so right-to-left order comes only from the
        // arrangement's positions.
        if (isRow) p.place(positions[i], cross) else p.place(cross, positions[i])
      }
    }
  }
}

/** [Row] in the current render. */
@JvmName("rowHere")
fun Row(
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  content: RowScope.() -> Unit,
) = Runtime.requireContext().Row(modifier, horizontalArrangement, verticalAlignment, content)
