package elnovia.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.remember
import elnovia.ui.DebugLocation
import elnovia.ui.ElnoviaModifier
import elnovia.ui.loop.tryToInvalidateCurrentFrame
import fleet.util.AtomicRef
import kotlin.math.roundToInt
import fleet.compose.theme.components.ScrollTarget
import elnovia.Bindings

/** Scroll position and the last known content and viewport sizes, all in dp. */
data class ScrollState(
  val position: DpOffset = DpOffset.Zero,
  val contentSize: DpSize? = null,
  val scrollSize: DpSize? = null,
) {
  companion object {
    fun empty(): ScrollState = ScrollState()
  }
}

/** The axes along which content scrolls. */
enum class ScrollDirection { HORIZONTAL, VERTICAL, BOTH }

/** How a scroll request moves along one axis. */
enum class ScrollKind {
  /** Leave the position. */
  None,

  /** Scroll as little as brings the rectangle into view. */
  Visible,
}

val thinScrollBarThickness: Dp = 4.dp

/** How far one wheel notch scrolls. */
private val wheelStep: Dp = 40.dp

fun Density.toDp(px: Int): Dp = px.toDp()

fun Density.toDpOffset(o: Offset): DpOffset = DpOffset(o.x.toDp(), o.y.toDp())

@JvmName("toOffsetOf")
fun Density.toOffset(o: DpOffset): Offset = Offset(o.x.toPx(), o.y.toPx())

context(density: Density)
fun DpOffset.toOffset(): Offset = density.toOffset(this)

/** [pos] kept between zero and the part of [content] that does not fit in [container]. */
fun clampScrollPosition(pos: IntOffset, content: IntSize, container: IntSize): IntOffset =
  IntOffset(
    pos.x.coerceIn(0, (content.width - container.width).coerceAtLeast(0)),
    pos.y.coerceIn(0, (content.height - container.height).coerceAtLeast(0)),
  )

/**
 * The part of the content to realize: the [viewport] (in the container's coordinates) within the
 * [container], moved by [scroll] into the content's coordinates; null when nothing is visible.
 */
fun contentViewport(scroll: IntOffset, measured: IntSize, container: IntSize, viewport: IntRect): IntRect? {
  val visible = viewport.intersect(IntRect(IntOffset.Zero, container))
  if (visible.width <= 0 || visible.height <= 0) return null
  return visible.translate(scroll).intersect(IntRect(IntOffset.Zero, measured)).takeIf { it.width >= 0 && it.height >= 0 }
}

/** The content's constraints: unbounded along the scrolling axes. */
fun relaxedConstraints(direction: ScrollDirection, c: Constraints): Constraints {
  val horizontal = direction != ScrollDirection.VERTICAL
  val vertical = direction != ScrollDirection.HORIZONTAL
  return Constraints(
    minWidth = if (horizontal) 0 else c.minWidth,
    maxWidth = if (horizontal) Constraints.Infinity else c.maxWidth,
    minHeight = if (vertical) 0 else c.minHeight,
    maxHeight = if (vertical) Constraints.Infinity else c.maxHeight,
  )
}

internal typealias DensityStateFactory = ScrollDensityState
internal typealias InvalidateFrameAction = ScrollConstrainAction
internal typealias ScrollNodeFactory = ScrollContentNodeFactory

/** Moves the position by ([dx], [dy]), kept within the content; false when it did not move. */
fun scrollByDelta(state: StateCell<ScrollState>, dx: Dp, dy: Dp): Boolean {
  val old = state.readNonReactive()
  val new = clampedPosition(old, DpOffset(old.position.x + dx, old.position.y + dy))
  if (new == old.position) return false
  state.update { it.copy(position = clampedPosition(it, DpOffset(it.position.x + dx, it.position.y + dy))) }
  return true
}

private fun clampedPosition(state: ScrollState, p: DpOffset): DpOffset {
  val content = state.contentSize ?: return p
  val scroll = state.scrollSize ?: return p
  return DpOffset(
    p.x.coerceIn(0.dp, (content.width - scroll.width).coerceAtLeast(0.dp)),
    p.y.coerceIn(0.dp, (content.height - scroll.height).coerceAtLeast(0.dp)),
  )
}

/** The node of a scroll container: the wheel moves [scrollState] while it can. */
open class ScrollNode(
  size: IntSize,
  id: Int,
  val scrollState: StateCell<ScrollState>,
) : ContainerNode(size, id, "scroll") {
  init {
    pointerInputFilter = object : PointerInputFilter() {
      override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize) {
        if (pass != PointerEventPass.Main || pointerEvent.type != PointerEventType.Scroll) return
        val change = pointerEvent.changes.firstOrNull() ?: return
        if (change.isConsumed) return
        val d = change.scrollDelta
        if (scrollByDelta(scrollState, wheelStep * d.x, wheelStep * d.y)) change.consume()
      }

      override fun onCancel() {}
    }
  }
}

/** Keeps wheel events that reach it from the scroll containers around it. */
class ScrollPropagationBlockerNode(size: IntSize, id: Int) : ContainerNode(size, id, "scrollPropagationBlocker") {
  init {
    pointerInputFilter = object : PointerInputFilter() {
      override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize) {
        if (pass == PointerEventPass.Main && pointerEvent.type == PointerEventType.Scroll) pointerEvent.changes.forEach { it.consume() }
      }

      override fun onCancel() {}
    }
  }
}

/** The scroll container that the content being composed lies in. */
class ScrollContainer(val state: StateCell<ScrollState>) {
  @Volatile
  internal var node: LayoutNode? = null
}

val LocalScrollContainer: ProvidableCompositionLocal<ScrollContainer?> = staticCompositionLocalOf { null }

/** The bare scrolling layout: [scope] measured unbounded along [direction], clipped and moved by [scrollState]. */
@Composable
fun ElnoviaContext.scrollCore(direction: ScrollDirection, scrollState: StateCell<ScrollState>, scope: ElnoviaContext.() -> Unit) {
  val container = remember(scrollState) { ScrollContainer(scrollState) }
  val content = CompositionLocalProvider(LocalScrollContainer provides container) { collectLayoutBuilder(scope) }
  val containerId = ID()
  val blockerId = ID()
  val anchorId = ID()
  val oldAnchorRef = remember(scrollState) { AtomicRef<ScrollAnchor?>(null) }
  val anchorRef = remember(scrollState) { AtomicRef<ScrollAnchor?>(null) }
  val anchored = LayoutBuilder(anchorId, body = ScrollAnchorLayoutBuilder(content, anchorId, oldAnchorRef, anchorRef, scrollState))
  val core = ScrollCoreLayoutBuilder(direction, anchored, containerId, getCurrent(LocalDensity), scrollState)
  emitLayout(LayoutBuilder(blockerId) { constraints ->
    val thunk = core(this, constraints)
    LayoutThunk(blockerId, thunk.width, thunk.height, constraints) { viewport ->
      ScrollPropagationBlockerLayout(thunk, blockerId).invoke(this, viewport).also { container.node = it.node.children.singleOrNull() }
    }
  })
}

/**
 * The child of the scrolled content at the start of the view ([id]), where it lay in the content and
 * the scroll position it was taken at ([scroll]), in pixels.
 */
internal data class ScrollAnchor(val id: Int, val position: IntOffset, val scroll: IntOffset)

/**
 * Keeps the content in view where it was: when the anchor child of the last frame moved within the
 * content (something before it grew or shrank), the position follows it; then the anchor of this
 * frame is taken from [node], the realized content (none at the start). An anchor taken at another
 * position is not followed: the view was scrolled, and content realized for the visible part only
 * (a culling layout) gives its children anew for the new view. True when the position moved.
 */
internal class ScrollAnchorFrameAction(
  private val oldAnchorRef: AtomicRef<ScrollAnchor?>,
  private val anchorRef: AtomicRef<ScrollAnchor?>,
  private val density: Density,
  private val scrollState: StateCell<ScrollState>,
  private val node: NodeWithOverlays,
) : () -> Boolean {
  override fun invoke(): Boolean {
    oldAnchorRef.set(anchorRef.get())
    val old = oldAnchorRef.get()
    val state = scrollState.readNonReactive()
    val start = with(density) { state.position.toOffset() }.let { IntOffset(it.x.roundToInt(), it.y.roundToInt()) }
    val children = anchorCandidates(node.node)
    val moved = old?.takeIf { it.scroll == start }?.let { a -> children.firstOrNull { it.id == a.id }?.let { it.position - a.position } } ?: IntOffset.Zero
    val view = state.scrollSize?.let { with(density) { IntSize(it.width.roundToPx(), it.height.roundToPx()) } }
    val next = if (moved == IntOffset.Zero || view == null) start else clampScrollPosition(start + moved, node.node.size, view)
    // at the start there is nothing to keep: what comes in before the first child shows
    anchorRef.set(if (next == IntOffset.Zero) null else children.firstOrNull { it.position.y + it.size.height > next.y && it.position.x + it.size.width > next.x }
      ?.let { ScrollAnchor(it.id, it.position, next) })
    if (next == start) return false
    scrollState.update { it.copy(position = density.toDpOffset(Offset(next.x.toFloat(), next.y.toFloat()))) }
    return true
  }

  private class Candidate(val id: Int, val position: IntOffset, val size: IntSize)

  /**
   * The children of the content below its single-child wrappers, each as the innermost node of its
   * own single-child chain (a layout's slots share the layout's id), with positions in the content.
   */
  private fun anchorCandidates(root: LayoutNode): List<Candidate> {
    fun inner(node: LayoutNode, at: IntOffset): Pair<LayoutNode, IntOffset> =
      if (node.children.size == 1) node.children[0].let { inner(it, at + it.position) } else node to at
    val (n, origin) = inner(root, IntOffset.Zero)
    return n.children.map { child -> inner(child, origin + child.position).let { (c, p) -> Candidate(c.id, p, c.size) } }
  }
}

/** Scrolls its content horizontally with [state]. */
fun Modifier.horizontalScroll(state: StateCell<ScrollState>): Modifier = this then HorizontalScrollModifier(state)

private class HorizontalScrollModifier(val state: StateCell<ScrollState>) : ElnoviaModifier {
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit =
    { scrollCore(ScrollDirection.HORIZONTAL, state, content) }
}

/**
 * Asks for the scroll that shows [target] once the frame is laid out. [rect] (in the target's
 * coordinates, dp) is the part to show, the whole target if null. A request whose [expectedAuthor]
 * is not the author of the target's latest scroll is dropped.
 */
fun scrollTo(
  ctx: ElnoviaContext,
  target: ScrollTarget,
  density: Density,
  rect: DpRect? = null,
  xKind: ScrollKind = ScrollKind.Visible,
  yKind: ScrollKind = ScrollKind.Visible,
  animate: Boolean = false,
  timestamp: Long = 0,
  author: Any? = null,
  expectedAuthor: Any? = null,
  onDone: () -> Unit = {},
) {
  scrollTo(ctx.bindings, target, density, rect, xKind, yKind, author, expectedAuthor, onDone)
}

internal fun scrollTo(
  bindings: Bindings, target: ScrollTarget, density: Density, rect: DpRect?, xKind: ScrollKind, yKind: ScrollKind,
  author: Any?, expectedAuthor: Any?, onDone: () -> Unit,
) {
  val container = target.container ?: return onDone()
  if (expectedAuthor != null && target.latestAuthor != expectedAuthor) return onDone()
  target.latestAuthor = author
  tryToInvalidateCurrentFrame(bindings) {
    val bounds = target.bounds() ?: return@tryToInvalidateCurrentFrame false
    onDone()
    val area = if (rect == null) bounds else with(density) {
      IntRect(
        bounds.left + rect.left.roundToPx(), bounds.top + rect.top.roundToPx(),
        bounds.left + rect.right.roundToPx(), bounds.top + rect.bottom.roundToPx(),
      )
    }
    val state = container.state.readNonReactive()
    val view = state.scrollSize ?: return@tryToInvalidateCurrentFrame false
    val position = with(density) { state.position.toOffset() }
    fun axis(kind: ScrollKind, pos: Float, start: Int, end: Int, size: Float): Float = when {
      kind == ScrollKind.None -> pos
      start < pos -> start.toFloat()
      end > pos + size -> minOf(start.toFloat(), end - size)
      else -> pos
    }
    val x = axis(xKind, position.x, area.left, area.right, with(density) { view.width.toPx() })
    val y = axis(yKind, position.y, area.top, area.bottom, with(density) { view.height.toPx() })
    if (x == position.x && y == position.y) return@tryToInvalidateCurrentFrame false
    val newPosition = density.toDpOffset(Offset(x, y))
    container.state.update { it.copy(position = clampedPosition(it, newPosition)) }
    true
  }
}

/** Shows [target] whole. */
fun scrollTo(ctx: ElnoviaContext, target: ScrollTarget, density: Density, animate: Boolean) =
  scrollTo(ctx, target, density, rect = null, animate = animate)
