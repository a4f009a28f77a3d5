package elnovia.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.input.pointer.PointerInputFilter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.remember

/** Debug information about a node, shown by an inspector view. */
interface LayoutNodeMeta {
  @Composable
  fun ElnoviaContext.metaView()
}

/** Meta built only when asked for. */
class LayoutNodeLazyMeta(private val factory: () -> LayoutNodeMeta?) {
  constructor(meta: LayoutNodeMeta) : this({ meta })

  val meta: LayoutNodeMeta? by lazy(factory)

  companion object {
    val empty: LayoutNodeLazyMeta = LayoutNodeLazyMeta { null }
  }
}

val LocalLayoutNodeMetaEnabled: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/**
 * A retained node of the realized tree: a size, a position relative to its parent and children.
 * It is reused across frames through [rememberNode].
 */
abstract class LayoutNode(
  var size: IntSize,
  val id: Int,
  val debugName: String,
  val meta: LayoutNodeLazyMeta?,
) {
  /**
   * [size] packed as in IntSize: width in the high 32 bits, height in the low. The last parameter
   * only keeps this constructor's JVM signature apart from the IntSize one.
   */
  constructor(size: Long, id: Int, debugName: String, meta: LayoutNodeLazyMeta?, packed: Unit = Unit) :
    this(IntSize((size shr 32).toInt(), size.toInt()), id, debugName, meta)

  var position: IntOffset = IntOffset.Zero
    private set

  var children: List<LayoutNode> = emptyList()

  var pointerInputFilter: PointerInputFilter? = null

  fun place(position: IntOffset) {
    this.position = position
  }

  /** Makes [node] the only child. */
  @JvmName("singleChild")
  fun SingleChild(context: ElnoviaContext, node: LayoutNode) {
    children = listOf(node)
  }

  fun ElnoviaContext.SingleChild(node: LayoutNode) = SingleChild(this, node)

  fun Children(context: ElnoviaContext, nodes: List<LayoutNode>) {
    children = nodes
  }

  open fun RenderContext.render(viewport: IntRect) {
    for (child in children) renderChild(child, viewport)
  }

  override fun toString(): String = "$debugName#$id $size at $position"
}

/** Renders its children at their positions. */
open class ContainerNode(size: IntSize, id: Int, debugName: String, meta: LayoutNodeLazyMeta? = null) :
  LayoutNode(size, id, debugName, meta)

private class RenderLayoutNode(
  size: IntSize, id: Int, debugName: String, meta: LayoutNodeLazyMeta?,
  private val renderer: RenderContext.(IntRect) -> Unit,
) : LayoutNode(size, id, debugName, meta) {
  override fun RenderContext.render(viewport: IntRect) {
    renderer(viewport)
    for (child in children) renderChild(child, viewport)
  }
}

/** A node that draws with [renderer], then its [children]. */
fun RenderNode(
  size: IntSize,
  id: Int,
  debugName: String = "",
  meta: LayoutNodeLazyMeta? = null,
  children: List<LayoutNode>? = null,
  renderer: RenderContext.(IntRect) -> Unit,
): LayoutNode = RenderLayoutNode(size, id, debugName, meta, renderer).also { node ->
  if (children != null) node.children = children
}

/** A childless node that draws with [renderer]. */
fun RenderNode(size: IntSize, id: Int, debugName: String, meta: LayoutNodeLazyMeta?, renderer: RenderContext.(IntRect) -> Unit): LayoutNode =
  RenderLayoutNode(size, id, debugName, meta, renderer)

/** A node that draws nothing. */
fun EmptyLayoutNode(size: IntSize, id: Int): LayoutNode = ContainerNode(size, id, "empty")

/** Creates the node in the current scope, anew when its size changes: what the factory captured, such as a clip, follows. */
fun <T : LayoutNode> ElnoviaContext.rememberNode(size: IntSize, factory: () -> T): T =
  remember(factory.javaClass, size) { factory() }.also { it.size = size }

/** A realized node plus the overlays its subtree wants shown in some host. */
data class NodeWithOverlays(
  val node: LayoutNode,
  val overlays: Cell<List<Overlay>> = NoOverlays,
)

private val NoOverlays: Cell<List<Overlay>> = Cell { emptyList() }

/** The overlays of a placed child as seen from its parent: anchors move by the child's position. */
fun childOverlays(nodeWithOverlays: NodeWithOverlays): Cell<List<Overlay>> {
  val (node, overlays) = nodeWithOverlays
  if (overlays === NoOverlays) return NoOverlays
  return Cell { read(overlays).map { it.translated(node) } }
}

@JvmName("childOverlaysOf")
fun NodeWithOverlays.childOverlays(): Cell<List<Overlay>> = childOverlays(this)

fun childrenOverlays(list: List<NodeWithOverlays>): Cell<List<Overlay>> {
  val cells = list.map(::childOverlays).filter { it !== NoOverlays }
  if (cells.isEmpty()) return NoOverlays
  return Cell { cells.flatMap { read(it) } }
}

@JvmName("childrenOverlaysOf")
fun List<NodeWithOverlays>.childrenOverlays(): Cell<List<Overlay>> = childrenOverlays(this)
