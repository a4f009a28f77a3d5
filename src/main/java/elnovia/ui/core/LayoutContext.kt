package elnovia.ui.core

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.ID

/** The receiver of [layout]: lays children out, places them, adds overlays and draws. */
class LayoutContext(context: ElnoviaContext, density: Density) : ElnoviaContext by context, Density by density {
  internal val placements = ArrayList<LayoutThunkPlacement>()
  internal val overlays = ArrayList<Overlay>()
  internal var renderer: (RenderContext.(IntRect) -> Unit)? = null

  fun place(position: IntOffset, thunk: LayoutThunk) {
    placements.add(LayoutThunkPlacement(position, thunk))
  }

  /** Adds [overlay], anchored at this layout's node. */
  fun overlay(overlay: Overlay) {
    overlays.add(overlay)
  }

  /** Draws with [renderer] under the placed children; returns the size of [bounds], the layout's own. */
  fun render(bounds: IntRect, renderer: RenderContext.(IntRect) -> Unit): IntSize {
    this.renderer = renderer
    return bounds.size
  }
}

private class LayoutContextNode(size: IntSize, id: Int) : ContainerNode(size, id, "layout") {
  var renderer: (RenderContext.(IntRect) -> Unit)? = null

  override fun RenderContext.render(viewport: IntRect) {
    renderer?.invoke(this, viewport)
    for (child in children) renderChild(child, viewport)
  }
}

/** An imperative layout: [body] lays out and places children under the constraints and returns its size. */
fun ElnoviaContext.layout(body: LayoutContext.(Constraints) -> IntSize) {
  val id = ID()
  emitLayout(LayoutBuilder(id) { constraints ->
    val context = LayoutContext(this, getCurrent(LocalDensity))
    val size = context.body(constraints)
    LayoutThunk(id, size.width, size.height, constraints) { ctx, viewport ->
      val node = ctx.rememberNode(size) { LayoutContextNode(size, id) }
      node.renderer = context.renderer
      val children = context.placements.mapIndexed { i, (position, thunk) ->
        ctx.scope(i) { realizeThunk(thunk, childViewport(position, thunk.width, thunk.height, viewport)) }.also { it.node.place(position) }
      }
      node.Children(ctx, children.map { it.node })
      val childOverlays = childrenOverlays(children)
      NodeWithOverlays(node, if (context.overlays.isEmpty()) childOverlays else Cell { read(childOverlays) + context.overlays })
    }
  })
}
