package elnovia.ui.core

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.ID

/** Identifies an overlay host. */
interface OverlayHostKey

/** The window-level host for popups and menus. */
object MainOverlayHost : OverlayHostKey

/** The anchor rectangle in host coordinates plus the host size. */
data class OverlayData(val anchorBounds: IntRect, val hostSize: IntSize)

/** A thunk to realize at [position] in host coordinates. */
data class Placement(val overlay: LayoutThunk, val position: IntOffset, val third: Any? = null)

/**
 * Placements to show in the nearest host with [hostKey] (any host for null), anchored at the node that emitted
 * it; [anchor] is that node's bounds as seen from the node whose overlays hold this one, null until the
 * emitting node is placed.
 */
class Overlay(
  val id: Int,
  val hostKey: OverlayHostKey? = null,
  val zIndex: Int = 0,
  val overlayBuilder: ElnoviaContext.(OverlayData) -> List<Placement>,
  val anchor: IntRect? = null,
) {
  /** This overlay as seen from the parent of [node], which holds it. */
  fun translated(node: LayoutNode): Overlay =
    Overlay(id, hostKey, zIndex, overlayBuilder, anchor?.translate(node.position) ?: IntRect(node.position, node.size))
}

fun Overlay(id: Int, hostKey: OverlayHostKey?, content: ElnoviaContext.(OverlayData) -> List<Placement>): Overlay =
  Overlay(id, hostKey, 0, content)

/** Emits [content] and adds [overlay], anchored at the content's node. */
fun withOverlay(context: ElnoviaContext, overlay: Overlay, content: (ElnoviaContext) -> Unit) = with(context) {
  val contentBuilder = collectLayoutBuilder(content)
  emitLayout(LayoutBuilder(ID()) { constraints ->
    val thunk = performLayout(contentBuilder, constraints)
    LayoutThunk(thunk.id, thunk.width, thunk.height, constraints) { ctx, viewport ->
      val (node, overlays) = ctx.realizeThunk(thunk, viewport)
      NodeWithOverlays(node, Cell { read(overlays) + overlay })
    }
  })
}

/** Collects the placements that [block] makes: the usual body of an overlay builder. */
fun ElnoviaContext.placement(block: (PlacementContext) -> Unit): List<Placement> =
  PlacementContext(this, getCurrent(LocalDensity)).also(block).placements

class PlacementContext(context: ElnoviaContext, density: Density) : ElnoviaContext by context, Density by density {
  internal val placements = ArrayList<Placement>()

  fun place(position: IntOffset, thunk: LayoutThunk) {
    placements.add(Placement(thunk, position))
  }

  fun toOffset(dp: DpOffset): Offset = Offset(dp.x.toPx(), dp.y.toPx())
}

/**
 * Lays out [content] and shows above it the overlays from inside it whose key is [key] (or null): each is
 * built with its anchor and this host's size, realized and put where it is placed, by z-index. Other
 * overlays go on to the hosts above.
 */
fun ElnoviaContext.OverlayHost(key: OverlayHostKey, content: ElnoviaContext.() -> Unit) {
  val contentBuilder = collectLayoutBuilder(content)
  val id = ID()
  emitLayout(LayoutBuilder(id) { constraints ->
    val thunk = performLayout(contentBuilder, constraints)
    LayoutThunk(id, thunk.width, thunk.height, constraints) { ctx, viewport -> ctx.hostOverlays(key, id, thunk, viewport) }
  })
}

private fun ElnoviaContext.hostOverlays(key: OverlayHostKey, id: Int, thunk: LayoutThunk, viewport: IntRect): NodeWithOverlays {
  val host = rememberNode(thunk.size) { ContainerNode(thunk.size, id, "OverlayHost") }
  val content = realizeThunk(thunk, viewport)
  content.node.place(IntOffset.Zero)
  val passed = ArrayList<Overlay>()
  val shown = ArrayList<Pair<Int, NodeWithOverlays>>()
  val pending = ArrayDeque(read(childOverlays(content)))
  val hostRect = IntRect(IntOffset.Zero, host.size)
  while (pending.isNotEmpty()) {
    val overlay = pending.removeFirst()
    if (overlay.hostKey != null && overlay.hostKey != key) {
      passed.add(overlay)
      continue
    }
    scope(overlay.id) {
      val data = OverlayData(overlay.anchor ?: hostRect, host.size)
      withLayoutEmissionLocation(DebugLocation("overlay in host: $key")) { overlay.overlayBuilder(this, data) }.forEachIndexed { i, (overlayThunk, position) ->
        val placed = scope(i) { realizeThunk(overlayThunk, hostRect.translate(-position)) }
        placed.node.place(position)
        shown.add(overlay.zIndex to placed)
        // overlays from inside an overlay: this host's are shown here too
        pending.addAll(read(childOverlays(placed)))
      }
    }
  }
  shown.sortBy { it.first }
  host.Children(this, listOf(content.node) + shown.map { it.second.node })
  return NodeWithOverlays(host, Cell { passed })
}
