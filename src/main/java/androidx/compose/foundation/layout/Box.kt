/*
 * Lays out stacked children. The box's size comes from its largest ordinary child; matchParentSize
 * children are then measured at exactly that size, and each child is placed by its own or the
 * box's alignment. BoxWithConstraints composes its content inside a layout builder with the
 * incoming constraints, so the content can read them as Dp. Spacer takes only its minimum
 * constraints, and the context-free Box uses the context of the render under way.
 */
package androidx.compose.foundation.layout

import elnovia.impl.Runtime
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.ui.ParentDataModifierElement
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.core.performLayout
import elnovia.ui.withModifier
import elnovia.ID
import elnovia.ui.core.LayoutBuilder
import kotlin.math.max
import androidx.compose.ui.platform.LocalDensity

interface BoxScope : ElnoviaContext {
  /**
   * Alignment and the match flag travel as parent data for the measure policy. modifyParentData
   * returns itself whatever it receives, so it replaces earlier parent data.
   */
  fun Modifier.align(alignment: Alignment): Modifier = this then BoxChildData(alignment, false)
  fun Modifier.matchParentSize(): Modifier = this then BoxChildData(Alignment.Center, true)
}

private class BoxScopeImpl(context: ElnoviaContext) : BoxScope, ElnoviaContext by context

internal data class BoxChildData(val alignment: Alignment, val matchParentSize: Boolean) : ParentDataModifierElement {
  override fun modifyParentData(parentData: Any?): Any? = this
}

/**
 * Stacks its children, aligning each by [contentAlignment] or its own `align`. [alignment] is the
 * same as [contentAlignment]; [fillMaxWidth] fills the width. [surface] is accepted and not used.
 */
@Composable
fun ElnoviaContext.Box(
  modifier: Modifier = Modifier,
  contentAlignment: Alignment = Alignment.TopStart,
  propagateMinConstraints: Boolean = false,
  alignment: Alignment? = null,
  fillMaxWidth: Boolean = false,
  surface: Boolean = false,
  content: BoxScope.() -> Unit = {},
) {
  // fillMaxWidth is put before the caller's modifier, so it applies outside it.
  val m = if (fillMaxWidth) Modifier.fillMaxWidth() then modifier else modifier
  BoxScopeImpl(this).Layout(content, m, BoxMeasurePolicy(alignment ?: contentAlignment, propagateMinConstraints))
}

internal data class BoxMeasurePolicy(val alignment: Alignment, val propagateMinConstraints: Boolean) : MeasurePolicy {
  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    // Without propagateMinConstraints, children may be smaller than the box, which still starts at
    // the minimum size.
    val childConstraints = if (propagateMinConstraints) constraints else constraints.copy(minWidth = 0, minHeight = 0)
    val placeables = arrayOfNulls<Placeable>(measurables.size)
    var width = constraints.minWidth
    var height = constraints.minHeight
    measurables.forEachIndexed { i, m ->
      if ((m.parentData as? BoxChildData)?.matchParentSize != true) {
        placeables[i] = m.measure(childConstraints).also {
          width = max(width, it.width)
          height = max(height, it.height)
        }
      }
    }
    // Children of 40×10 and 20×30 under a min of 0 give a 40×30 box, and every matchParentSize
    // child is measured at exactly 40×30. If every child matches the parent size, the box takes
    // the minimum constraints.
    val matchConstraints = Constraints(width, width, height, height)
    measurables.forEachIndexed { i, m -> if (placeables[i] == null) placeables[i] = m.measure(matchConstraints) }
    return layout(width, height) {
      placeables.forEachIndexed { i, p ->
        val a = (measurables[i].parentData as? BoxChildData)?.alignment ?: alignment
        p!!.place(a.align(IntSize(p.width, p.height), IntSize(width, height), layoutDirection))
      }
    }
  }
}

interface BoxWithConstraintsScope : BoxScope {
  val constraints: Constraints
  val minWidth: Dp
  val maxWidth: Dp
  val minHeight: Dp
  val maxHeight: Dp
}

private class BoxWithConstraintsScopeImpl(context: ElnoviaContext, override val constraints: Constraints) :
  BoxWithConstraintsScope, ElnoviaContext by context {
  override val minWidth: Dp get() = constraints.minWidth.toDp()
  /**
   * Unbounded constraints become Dp.Infinity instead of a converted infinite pixel value.
   */
  override val maxWidth: Dp get() = if (constraints.hasBoundedWidth) constraints.maxWidth.toDp() else Dp.Infinity
  override val minHeight: Dp get() = constraints.minHeight.toDp()
  override val maxHeight: Dp get() = if (constraints.hasBoundedHeight) constraints.maxHeight.toDp() else Dp.Infinity
  private fun Int.toDp(): Dp = with(getCurrent(LocalDensity)) { this@toDp.toDp() }
}

/** A Box whose content is composed during measurement, knowing the constraints. */
@Composable
fun ElnoviaContext.BoxWithConstraints(
  modifier: Modifier = Modifier,
  contentAlignment: Alignment = Alignment.TopStart,
  propagateMinConstraints: Boolean = false,
  content: BoxWithConstraintsScope.() -> Unit,
) = withModifier(modifier) {
  // The content is composed inside the builder with the constraints it receives, collected as a
  // nested box and laid out at once under those same constraints. The outer modifier is applied by
  // withModifier, so the inner Layout gets none.
  val id = ID()
  emitLayout(LayoutBuilder(id) { constraints ->
    val box = collectLayoutBuilder {
      BoxWithConstraintsScopeImpl(this, constraints).Layout(content, Modifier, BoxMeasurePolicy(contentAlignment, propagateMinConstraints))
    }
    performLayout(box, constraints)
  })
}

@Composable
fun ElnoviaContext.Spacer(modifier: Modifier) = Layout(modifier, SpacerMeasurePolicy)

@JvmName("spacerOf")
fun Spacer(context: ElnoviaContext, modifier: Modifier) = context.Spacer(modifier)

/**
 * Only the minimum size is taken, so a Spacer with no size modifier is 0×0 under loose
 * constraints.
 */
private val SpacerMeasurePolicy = MeasurePolicy { _, constraints ->
  layout(constraints.minWidth, constraints.minHeight) {}
}

/** [Box] in the context of the render under way. */
fun Box(
  modifier: Modifier = Modifier,
  contentAlignment: Alignment = Alignment.TopStart,
  propagateMinConstraints: Boolean = false,
  content: BoxScope.() -> Unit = {},
) = Runtime.requireContext().Box(modifier, contentAlignment, propagateMinConstraints, content = content)
