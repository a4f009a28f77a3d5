package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.LayoutNodeLazyMeta
import elnovia.ui.core.NodeWithOverlays

/** The blocker's node: [SubmenuHoverHelperInputBlockerLayoutNode] made and built at once. */
internal fun SubmenuHoverHelperInputBlockerLayoutNode(size: IntSize, id: Int, meta: LayoutNodeLazyMeta?): LayoutNode =
  SubmenuHoverHelperInputBlockerLayoutNode(size, id, meta ?: LayoutNodeLazyMeta.empty).invoke()

/**
 * An invisible node of [width] x [height] over the menu beside an open submenu. While the pointer
 * moves from the group item ([menuItemRect]) towards the submenu ([submenuRect], on the left when
 * [isInverted]) fast enough, the items it crosses get no pointer events; once it stops, turns away
 * or leaves, the blocker deactivates and [onDeactivate] runs.
 */
fun ElnoviaContext.blockInputTowardsSubmenu(
  width: Int,
  height: Int,
  id: Int,
  menuItemRect: IntRect,
  isInverted: Boolean,
  submenuRect: IntRect,
  minimumDistancePerMillisecond: Dp,
  cursorMovementBufferSize: Int,
  getState: () -> SubmenuHoverHelperState,
  setState: (SubmenuHoverHelperState) -> Unit,
  onDeactivate: () -> Unit,
): NodeWithOverlays {
  val state = object : MutableState<SubmenuHoverHelperState> {
    override var value: SubmenuHoverHelperState
      get() = getState()
      set(value) = setState(value)
  }
  val onDeactivateState = object : State<() -> Unit> {
    override val value: () -> Unit = onDeactivate
  }
  val minimumSpeed = with(getCurrent(LocalDensity)) { minimumDistancePerMillisecond.toPx() }
  return SubmenuHoverHelperInputBlockerLayoutThunk(
    width, height, id, menuItemRect, isInverted, submenuRect, minimumSpeed, state, cursorMovementBufferSize, onDeactivateState,
  ).invoke(this, IntRect(0, 0, width, height))
}

/** The blocker's pointer handling: see [blockInputTowardsSubmenu]. */
internal fun SubmenuHoverHelperPointerInputModifier(
  menuItemRect: IntRect,
  isInverted: Boolean,
  submenuRect: IntRect,
  minimumDistancePerMillisecond: Float,
  stateDelegate: MutableState<SubmenuHoverHelperState>,
  cursorMovementBufferSize: Int,
  onDeactivateStateDelegate: State<() -> Unit>,
): suspend PointerInputScope.() -> Unit = {
  awaitPointerEventScope {
    while (true) {
      val event = awaitPointerEvent()
      if (stateDelegate.value is SubmenuHoverHelperState.Inactive) continue
      val change = event.changes.firstOrNull() ?: continue
      when (event.type) {
        PointerEventType.Move, PointerEventType.Enter -> {
          SubmenuHoverHelperInputBlockerLayoutThunk.recordCursorMovement(cursorMovementBufferSize, stateDelegate, change.position, change.uptimeMillis)
          val positions = (stateDelegate.value as SubmenuHoverHelperState.Active).latestCursorPositions
          if (headsForSubmenu(positions, menuItemRect, isInverted, submenuRect, minimumDistancePerMillisecond)) change.consume()
          else SubmenuHoverHelperInputBlockerLayoutThunk.deactivate(stateDelegate, onDeactivateStateDelegate)
        }
        else -> SubmenuHoverHelperInputBlockerLayoutThunk.deactivate(stateDelegate, onDeactivateStateDelegate)
      }
    }
  }
}

/**
 * Whether the last move keeps to the triangle from where the pointer was to the submenu's near edge,
 * at [minimumSpeed] px per millisecond at least. The first position counts if it lies on the item.
 */
private fun headsForSubmenu(
  positions: ArrayDeque<Pair<Offset, Long>>,
  menuItemRect: IntRect,
  isInverted: Boolean,
  submenuRect: IntRect,
  minimumSpeed: Float,
): Boolean {
  val (from, fromTime) = positions.first()
  val (to, toTime) = positions.last()
  if (positions.size == 1) return from.x >= menuItemRect.left && from.x <= menuItemRect.right && from.y >= menuItemRect.top && from.y <= menuItemRect.bottom
  if (toTime > fromTime && (to - from).getDistance() / (toTime - fromTime) < minimumSpeed) return false
  val edgeX = (if (isInverted) submenuRect.right else submenuRect.left).toFloat()
  return inTriangle(to, from, Offset(edgeX, submenuRect.top.toFloat()), Offset(edgeX, submenuRect.bottom.toFloat()))
}

private fun inTriangle(p: Offset, a: Offset, b: Offset, c: Offset): Boolean {
  fun side(p1: Offset, p2: Offset) = (p.x - p2.x) * (p1.y - p2.y) - (p1.x - p2.x) * (p.y - p2.y)
  val d1 = side(a, b)
  val d2 = side(b, c)
  val d3 = side(c, a)
  return !((d1 < 0 || d2 < 0 || d3 < 0) && (d1 > 0 || d2 > 0 || d3 > 0))
}
