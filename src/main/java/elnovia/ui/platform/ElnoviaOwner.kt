package elnovia.ui.platform

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.PointerIconFilter
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputFilter
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toOffset
import elnovia.ElnoviaContext
import elnovia.remember
import elnovia.ui.core.LayoutNode
import elnovia.ui.events.KeyboardModifiers
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowProperties
import elnovia.windowManagement.extensions.button
import elnovia.windowManagement.extensions.delta
import elnovia.windowManagement.extensions.devicePixelRatio
import elnovia.windowManagement.extensions.elementState
import elnovia.windowManagement.extensions.position
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap

/** What a pointer dispatch did: whether a filter got the event, and whether one consumed a change. */
class PointerEventProcessResult(val dispatchedToAPointerInputModifier: Boolean, val anyChangeConsumed: Boolean)

/** A filter hit by the pointer, with the window position of its node's origin (in px). */
private class Hit(val filter: PointerInputFilter, val origin: Offset, val size: IntSize, val depth: Int = 0)

/**
 * The pointer input dispatcher of a window. It turns the window's mouse, wheel and cursor events into
 * pointer events, hit-tests [latestRootLayoutNode] and runs the filters hit in the Initial, Main and
 * Final passes. It follows hover (Enter, Exit), keeps the nodes hit by a press until the release, and
 * shows the cursor of the node under the pointer.
 */
class ElnoviaOwner(private val window: Window, val scale: Float) {
  var latestRootLayoutNode: LayoutNode? = null
  var latestLayoutNodes: Int2ObjectOpenHashMap<LayoutNode> = Int2ObjectOpenHashMap()

  /** The pointer position in px, null while it is outside the window. */
  private var position: Offset? = null
  private var pressed = emptySet<PointerButton>()
  private var hovered = emptyList<Hit>()
  private var captured: List<Hit>? = null
  private var eventCount = 0L

  fun sendCorrespondingPointerInputEvents(e: Event<WindowEvent>): PointerEventProcessResult {
    val ratio = window.devicePixelRatio
    e.letIfIs(WindowEvent.CursorMoved) {
      val p = it.position
      return dispatch(PointerEventType.Move, Offset((p.x * ratio).toFloat(), (p.y * ratio).toFloat()))
    }
    e.letIfIs(WindowEvent.CursorLeftWindow) { return dispatch(PointerEventType.Exit, null) }
    e.letIfIs(WindowEvent.MouseInput) {
      val button = it.button.toPointerButton()
      val type = if (it.elementState == ElementState.Pressed) PointerEventType.Press else PointerEventType.Release
      return dispatch(type, position, button)
    }
    e.letIfIs(WindowEvent.MouseWheelTurned) {
      val d = it.delta
      return dispatch(PointerEventType.Scroll, position, scrollDelta = Offset(d.x.toFloat(), d.y.toFloat()))
    }
    return PointerEventProcessResult(false, false)
  }

  /** Re-sends the pointer position after a layout change (a Move, so hover follows moving content), or [type]. */
  fun sendSyntheticPointerInputEventIfNecessary(type: PointerEventType? = null) {
    val p = position ?: return
    if (type == PointerEventType.Exit) dispatch(PointerEventType.Exit, null) else dispatch(PointerEventType.Move, p, synthetic = true)
  }

  private fun dispatch(
    type: PointerEventType,
    newPosition: Offset?,
    button: PointerButton? = null,
    scrollDelta: Offset = Offset.Zero,
    synthetic: Boolean = false,
  ): PointerEventProcessResult {
    val previousPosition = position
    val previousPressed = pressed.isNotEmpty()
    position = newPosition
    when (type) {
      PointerEventType.Press -> pressed = pressed + button!!
      PointerEventType.Release -> pressed = pressed - button!!
    }
    val at = newPosition ?: previousPosition ?: return PointerEventProcessResult(false, false)
    val time = System.currentTimeMillis()
    val change = PointerInputChange(
      PointerId(0), time, at, pressed.isNotEmpty(), time, if (synthetic) at else previousPosition ?: at, previousPressed,
      scrollDelta, Offset(at.x / window.devicePixelRatio, at.y / window.devicePixelRatio),
    )
    eventCount++
    val hits = newPosition?.let { hitTest(it) }.orEmpty()
    var dispatched = false

    fun send(targets: List<Hit>, eventType: PointerEventType) {
      if (targets.isEmpty()) return
      dispatched = true
      val event = PointerEvent(listOf(change), eventType, PointerButtons(pressed), button, KeyboardModifiers.state)
      val local = targets.map { event.at(it.origin) }
      for (pass in PointerEventPass.entries) {
        val order = if (pass == PointerEventPass.Main) targets.indices.reversed() else targets.indices
        for (i in order) targets[i].filter.onPointerEvent(local[i], pass, targets[i].size)
      }
    }

    // A press keeps its nodes until all buttons are up; hover changes wait until then too.
    val receivers = captured ?: hits
    if (type == PointerEventType.Press && captured == null) captured = hits
    val exited = if (captured == null) hovered.filter { h -> hits.none { it.filter === h.filter } } else emptyList()
    val entered = if (captured == null || type == PointerEventType.Press) hits.filter { h -> hovered.none { it.filter === h.filter } } else emptyList()
    send(exited, PointerEventType.Exit)
    send(entered, PointerEventType.Enter)
    val main = receivers.filter { h -> entered.none { it.filter === h.filter } }
    if (type != PointerEventType.Exit) send(if (type == PointerEventType.Move) main else receivers, type)
    if (type == PointerEventType.Release && pressed.isEmpty()) {
      captured = null
      send(hovered.filter { h -> hits.none { it.filter === h.filter } }, PointerEventType.Exit)
      hovered = hits
    } else if (captured == null || type == PointerEventType.Press) hovered = hits
    updateCursor(hits)
    return PointerEventProcessResult(dispatched, change.isConsumed)
  }

  /**
   * The filters of the nodes under [point], each ancestor before its descendants; of overlapping
   * siblings the topmost (last) comes first, and those behind only while the ones hit share.
   */
  private fun hitTest(point: Offset): List<Hit> {
    val result = ArrayList<Hit>()
    fun visit(node: LayoutNode, parentOrigin: Offset, depth: Int): Boolean {
      val origin = parentOrigin + node.position.toOffset()
      val local = point - origin
      if (local.x < 0 || local.y < 0 || local.x >= node.size.width || local.y >= node.size.height) return true
      val filter = node.pointerInputFilter
      if (filter != null) result.add(Hit(filter, origin, node.size, depth))
      var share = filter?.shareWithNodesBehind ?: true
      for (child in node.children.asReversed()) {
        if (!visit(child, origin, depth + 1)) {
          share = false
          break
        }
      }
      return share
    }
    latestRootLayoutNode?.let { visit(it, Offset.Zero, 0) }
    return result
  }

  private fun updateCursor(hits: List<Hit>) {
    val icons = hits.mapNotNull { it.filter as? PointerIconFilter }
    // The innermost marked node wins; of overlapping siblings, the topmost: the hits up to the first
    // that is no descendant of the one before form the topmost branch.
    val branchEnd = (1 until hits.size).firstOrNull { hits[it].depth <= hits[it - 1].depth } ?: hits.size
    val branchIcons = hits.subList(0, branchEnd).mapNotNull { it.filter as? PointerIconFilter }.ifEmpty { icons }
    val icon = icons.firstOrNull { it.overrideDescendants }?.icon ?: branchIcons.lastOrNull()?.icon ?: PointerIcon.Default
    val name = icon.toString()
    if (window[WindowProperties.cursor] != name) window.set(WindowProperties.cursor, name)
  }
}

private fun MouseButton.toPointerButton(): PointerButton = when (this) {
  MouseButton.Left -> PointerButton.Primary
  MouseButton.Right -> PointerButton.Secondary
  MouseButton.Middle -> PointerButton.Tertiary
  is MouseButton.Other -> PointerButton(number - 1)
}

fun ElnoviaContext.rememberElnoviaOwner(window: Window, scale: Float): ElnoviaOwner = remember(window) { ElnoviaOwner(window, scale) }
