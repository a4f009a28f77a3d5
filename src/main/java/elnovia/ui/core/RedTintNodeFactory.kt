/*
 * Builds a wrapper LayoutNode that copies the wrapped node's size and meta and extends its debug
 * name. When rendered, it draws its single child and then calls the highlighting callback on top.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

private class RedTintNodeFactory(
  val nodeWithOverlays: NodeWithOverlays,
  val tintId: Int,
  val highlighting: (RenderContext, IntRect, IntSize) -> Unit,
) : () -> LayoutNode {
  override fun invoke() =
    object : LayoutNode(
      nodeWithOverlays.node.size,
      tintId,
      "${nodeWithOverlays.node.debugName} debug tint",
      nodeWithOverlays.node.meta,
    ) {
      override fun RenderContext.render(viewport: IntRect) {
        // single() throws unless exactly one child is attached.
        val child = children.single()
        renderChild(child, viewport)

        // Called after the child is rendered so the highlight lies over it, sized to the child.
        highlighting(this, viewport, child.size)
      }
    }
}
