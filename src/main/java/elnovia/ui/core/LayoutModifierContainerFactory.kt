/*
 * Turns a layout-modifier measure lambda into a LayoutBuilder. Measuring runs the lambda against
 * the wrapped child and records where the lambda placed it. It then returns a thunk that later
 * realizes a container of the modifier's size, holding that child at the recorded position. The
 * factory below builds that container node when it is first remembered.
 */
package elnovia.ui.core

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import elnovia.ElnoviaContext

private class LayoutModifierContainerFactory(
  val size: IntSize,
  val modifierId: Int,
) : () -> ContainerNode {
  override fun invoke() =
    ContainerNode(
      size,
      modifierId,
      "LayoutModifier",
      null,
    )
}

/**
 * Wraps [child] in a layout modifier: [measure] measures it under modified constraints and places
 * it; the realization puts the child into a container node of the modifier's size.
 */
internal fun ElnoviaContext.layoutModifierBuilder(
  child: LayoutBuilder,
  modifierId: Int,
  measure: MeasureScope.(Measurable, Constraints) -> MeasureResult,
): LayoutBuilder = LayoutBuilder(modifierId, child.stack, child.parentData) { constraints ->
  val layoutDirection = getCurrent(LocalLayoutDirection)
  // The child is wrapped in BuilderMeasurable so the modifier lambda can measure it like any
  // Measurable.
  val result = ElnoviaMeasureScope(getCurrent(LocalDensity), layoutDirection).measure(BuilderMeasurable(this, child), constraints)
  val placementScope = RecordingPlacementScope(result.width, layoutDirection)
  // Running placeChildren here records the child's placement before the thunk is built, instead of
  // placing anything yet.
  with(result) { placementScope.placeChildren() }
  // Only the last recorded placement is used; if the lambda placed nothing, this is null.
  val placement = placementScope.placements.lastOrNull()
  LayoutThunk(modifierId, result.width, result.height, constraints) { viewport ->
    val size = IntSize(constraints.constrainWidth(result.width), constraints.constrainHeight(result.height))
    val containerNode = rememberNode(size, LayoutModifierContainerFactory(size, modifierId))
    // With no placement the container is still realized, with no children and no overlays.
    if (placement == null) {
      containerNode.Children(this, emptyList())
      return@LayoutThunk NodeWithOverlays(containerNode)
    }
    val thunk = placement.layoutThunk
    // The child's viewport is worked out from its position and thunk size within the outer
    // viewport.
    val childNode = realizeThunk(thunk, childViewport(placement.position, thunk.width, thunk.height, viewport))
    containerNode.SingleChild(this, childNode.node)
    // The child is placed only after it is attached to the container.
    childNode.node.place(placement.position)
    NodeWithOverlays(containerNode, childOverlays(childNode))
  }
}
