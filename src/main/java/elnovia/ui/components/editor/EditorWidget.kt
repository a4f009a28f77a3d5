/*
 * Wraps a layout node, a widget type and a cell of overlays, and its content places the node at
 * the node's own position through a layout thunk. The secondary constructor makes a floating
 * widget with the given z-index and no overlays. Equality and hashing use only the node, the
 * z-index and the overlays cell, so two widgets of different types that share a z-index count as
 * equal.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.IntSize

import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.NodeLayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.Overlay
import elnovia.ui.core.layout

class EditorWidget(
  internal val node: LayoutNode,
  val widgetType: WidgetType,
  internal val overlays: Cell<List<Overlay>>,
) {
  constructor(node: LayoutNode, zIndex: Int) : this(
    node,
    WidgetType.Floating(zIndex),
    Cell<List<Overlay>> { emptyList() }
  )

  val content: ElnoviaContext.() -> Unit = {
    layout { constraints ->
      val position = node.position
      val thingy = NodeLayoutThunk(NodeWithOverlays(node), constraints)
      place(position, thingy)

      // The layout always reports the full maximum size of its constraints, not the node's size.
      IntSize(constraints.maxWidth, constraints.maxHeight)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as EditorWidget

    if (node != other.node) return false
    // Widget types are compared by their z-index only
    if (widgetType.zIndex != other.widgetType.zIndex) return false
    if (overlays != other.overlays) return false

    return true
  }

  override fun hashCode(): Int {
    var result = node.hashCode()
    result = 31 * result + widgetType.zIndex.hashCode()
    result = 31 * result + overlays.hashCode()
    return result
  }

  override fun toString(): String {
    return "EditorWidget(node=$node, widgetType=$widgetType, overlays=$overlays)"
  }

  companion object {
    internal const val INTERLINE_Z_INDEX = -100
    const val INLAY_Z_INDEX = 1
  }
}
