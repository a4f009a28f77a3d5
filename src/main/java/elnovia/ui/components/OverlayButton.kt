/*
 * Shows a button as an overlay that straddles the top or bottom edge of a content subtree,
 * horizontally centered on it. The content is laid out under the caller's constraints and the
 * button is measured separately. When the content is realized, its node is kept as is and the
 * button overlay is added to that node's existing overlays in the chosen overlay host.
 */
package elnovia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntOffset
import fleet.compose.theme.util.middle
import elnovia.Cell
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.MainOverlayHost
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.Overlay
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.core.Placement
import elnovia.ui.core.childOverlays
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk

@Composable
fun ElnoviaContext.overlayButton(
  position: OverlayButtonPosition = OverlayButtonPosition.Top,
  overlayHostKey: OverlayHostKey = MainOverlayHost,
  buttonBuilder: @Composable ElnoviaContext.() -> Unit,
  content: @Composable ElnoviaContext.() -> Unit
) {

  val contentLayoutBuilder = collectLayoutBuilder(content)
  val buttonLayoutBuilder = collectLayoutBuilder {
    mouseBlocker {
      buttonBuilder()
    }
  }

  val id = ID()
  val builder = LayoutBuilder(id) { constraints ->
    val contentThunk: LayoutThunk =
      performLayout(contentLayoutBuilder, constraints)
    // Minimum sizes are dropped so the button keeps its own measured size instead of being
    // stretched to the content's minimums.
    val buttonThunk =
      performLayout(buttonLayoutBuilder, constraints.copy(minWidth = 0, minHeight = 0))
    // Only the content's width and height are reported, so the button never changes this node's
    // layout size.
    LayoutThunk(id, contentThunk.width, contentThunk.height, constraints) { viewport ->

      val nodeWithOverlays = realizeThunk(contentThunk, viewport)

      // The size is taken from the realized content node, so positions follow the content's actual
      // size rather than the thunk's.
      val parentSlotSize = nodeWithOverlays.node.size

      val buttonSlotID = ID()
      val buttonOverlay = Overlay(buttonSlotID, overlayHostKey) { overlayData ->
        // Centered horizontally over the content and vertically on its top (or bottom) edge.
        val childTopLeft = overlayData.anchorBounds.topLeft
        val buttonSize = buttonThunk.size
        val buttonPosition = IntOffset(
          x = childTopLeft.x + (parentSlotSize.width - buttonSize.width).middle(),
          y = childTopLeft.y - (buttonSize.height.middle()) +
            (if (position == OverlayButtonPosition.Bottom) parentSlotSize.height else 0)
        )
        listOf(
          Placement(
            buttonThunk,
            buttonPosition,
            null
          )
        )
      }

      NodeWithOverlays(
        nodeWithOverlays.node,
        Cell {
          // The content's own overlays come first and the button overlay is appended after them.
          read(nodeWithOverlays.childOverlays()) + buttonOverlay
        }
      )
    }
  }

  emitLayout(builder)
}
