/*
 * Wraps a node's content so that, besides laying out the content unchanged, the node also hands an
 * overlay entry up to an overlay host. The overlay's body is not built here: the host later calls
 * the overlay builder with the anchor bounds and the host size. The builder then lays the body out
 * at exactly the host size and places it at the host's origin. When the content's layout is
 * realized, the overlays it already carries are passed on with this one appended.
 */
package fleet.compose.theme.overlay

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import elnovia.Cell
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.scope
import elnovia.withBindings
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.Overlay
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.core.Placement
import elnovia.ui.core.boundary
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitFocus
import elnovia.ui.core.emitLayout
import elnovia.ui.core.layoutEmissionStack
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.withFocusNode
import elnovia.ui.core.withLayoutEmissionLocation

private data class OverlayModifier(
    private val key: OverlayHostKey,
    private val zIndex: Int,
    private val overlay: OverlayScope.() -> Unit
) : ElnoviaModifier {
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit = @OptOutFromScopes {
    val overlayId = scope(OverlayModifier::class) { ID() }
    val overlayFocusRoot = emitFocus(OverlayModifier::class) { parent ->
      FocusNode.Transparent(parent, "overlay", debugLocation)
    }
    // The overlay body is built later, when the host calls the builder, so the bindings in force
    // here are captured now and restored around the body.
    val capturedBindings = bindings
    // rememberUpdatedState lets the measure policy, remembered only once, always read the latest
    // anchor bounds. Fixed constraints make the overlay exactly fill the host, for example 800 by
    // 600 for an 800 by 600 host, and the single placement puts it at offset zero.
    val overlay = Overlay(
      overlayId,
      key,
      zIndex,
      overlayBuilder = { (anchorBounds, hostSize) ->
        val updatedAnchorBounds = rememberUpdatedState(anchorBounds)

        val overlayLayoutBuilder = collectLayoutBuilder {
          withBindings(capturedBindings) {
            // keeps the overlay's focus root referenced from this scope's remembered state
            remember { { overlayFocusRoot } }
            withFocusNode(overlayFocusRoot) {
              boundary {
                withLayoutEmissionLocation(DebugLocation("overlay in host: $key")) {
                  val overlayContext = OverlayContext(updatedAnchorBounds, this)
                  overlayContext.Layout(this@OverlayModifier.overlay, measurePolicy = remember {
                    OverlayBoxMeasurePolicy(Alignment.TopStart, false, updatedAnchorBounds)
                  })
                }
              }
            }
          }
        }

        val overlayLayoutThunk = performLayout(overlayLayoutBuilder, Constraints.fixed(hostSize.width, hostSize.height))

        listOf(Placement(overlayLayoutThunk, IntOffset.Zero))
      }
    )

    val contentLayoutBuilder = collectLayoutBuilder(content)

    emitLayout(LayoutBuilder(
      ID.NULL,
      layoutEmissionStack.child(DebugLocation(overlay.overlayBuilder), "overlay")
    ) { constraints ->
      val contentLayoutThunk = performLayout(contentLayoutBuilder, constraints)

      // The thunk reports the content's own width and height, so adding an overlay never changes
      // this node's measured size.
      LayoutThunk(
        ID.NULL,
        contentLayoutThunk.width,
        contentLayoutThunk.height,
        constraints,
      ) { viewport ->
        val (contentLayoutNode, contentOverlays) = realizeThunk(contentLayoutThunk, viewport)
        // The Cell reads the content's overlays and adds this one after them. If the content
        // carries two overlays, this node reports three.
        NodeWithOverlays(contentLayoutNode, Cell { read(contentOverlays) + overlay })
      }
    })
  }
}

/**
 * Shows [content] in the nearest overlay host with [overlayHostKey], above the host's content: laid out over the
 * whole host and aligned to this node's bounds, ordered among the host's overlays by [zIndex].
 */
fun Modifier.overlay(overlayHostKey: OverlayHostKey, zIndex: Int = 0, content: OverlayScope.() -> Unit): Modifier =
  this then OverlayModifier(overlayHostKey, zIndex, content)
