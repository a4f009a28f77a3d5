/*
 * Lays out the widgets shown above an editor. Each widget node is placed at its own stored
 * position, together with its overlay cell. The layout reports the fixed size given at
 * construction.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

import elnovia.Cell
import elnovia.ui.core.LayoutContext
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.NodeLayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.Overlay

/**
 * Places widgets above editor
 */
internal class EditorAboveLayout(
  private val widgetsAboveEditor: List<Pair<LayoutNode, Cell<List<Overlay>>>>,
  private val size: IntSize,
) : (LayoutContext, Constraints) -> IntSize {
  override fun invoke(layoutContext: LayoutContext, constraints: Constraints): IntSize = with(layoutContext) {
    for ((widgetLayoutNode, widgetOverlays) in widgetsAboveEditor) {
      place(widgetLayoutNode.position, NodeLayoutThunk(NodeWithOverlays(widgetLayoutNode, widgetOverlays), constraints))
    }
    // The returned size ignores both the constraints and the sizes of the placed widgets.
    size
  }
}
