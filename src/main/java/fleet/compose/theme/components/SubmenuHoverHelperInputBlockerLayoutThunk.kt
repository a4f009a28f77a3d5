/*
 * Builds a fixed-size layout node that blocks input and carries a pointer filter watching cursor
 * movement between a menu item and its submenu, plus static helpers that drive the shared hover
 * state. invoke creates or reuses the node through rememberNode, then attaches a filter taken from
 * a pointerInput modifier materialized against the context. recordCursorMovement and deactivate
 * both write the same MutableState: the first moves any non-Active state to Active with a new
 * bounded deque, and the second resets it to Inactive and then runs the current deactivation
 * callback.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputModifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutNodeLazyMeta
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.rememberNode

internal class SubmenuHoverHelperInputBlockerLayoutThunk(
  private val inputBlockerWidth: Int,
  private val inputBlockerHeight: Int,
  private val id: Int,
  private val menuItemRect: IntRect,
  private val isInverted: Boolean,
  private val submenuRect: IntRect,
  private val minimumDistancePerMillisecond: Float,
  private val stateDelegate: MutableState<SubmenuHoverHelperState>,
  private val cursorMovementBufferSize: Int,
  private val onDeactivateStateDelegate: State<() -> Unit>,
) : (ElnoviaContext, IntRect) -> NodeWithOverlays {

  companion object {
    // Keeps at most cursorMovementBufferSize of the latest cursor positions while active.
    fun recordCursorMovement(
      cursorMovementBufferSize: Int,
      stateDelegate: MutableState<SubmenuHoverHelperState>,
      cursorPosition: Offset,
      timestamp: Long,
    ) {
      val state = stateDelegate.value
      if (state is SubmenuHoverHelperState.Active) {
        // When the buffer is full, the oldest sample is dropped before the new one is added, so
        // the size stays at the limit; with a size of 3 holding a, b, c, a new d leaves b, c, d.
        if (state.latestCursorPositions.size == cursorMovementBufferSize) {
          state.latestCursorPositions.removeFirst()
        }
        state.latestCursorPositions.add(Pair(cursorPosition, timestamp))
      } else {
        // The first sample starts a new deque; later samples change this deque in place without
        // writing stateDelegate again.
        val latestCursorPositions = ArrayDeque<Pair<Offset, Long>>(cursorMovementBufferSize)
        latestCursorPositions.add(Pair(cursorPosition, timestamp))
        stateDelegate.value = SubmenuHoverHelperState.Active(latestCursorPositions)
      }
    }
  
    fun deactivate(
      stateDelegate: MutableState<SubmenuHoverHelperState>,
      onDeactivateStateDelegate: State<() -> Unit>,
    ) {
      // The state is reset before the callback runs, so the callback already sees Inactive; the
      // callback is read from its State at call time, so the latest one is used.
      stateDelegate.value = SubmenuHoverHelperState.Inactive
      onDeactivateStateDelegate.value.invoke()
    }
  }

  override fun invoke(context: ElnoviaContext, rect: IntRect): NodeWithOverlays {
    val inputBlockerSize = IntSize(inputBlockerWidth, inputBlockerHeight)
    val inputBlockerMeta = LayoutNodeLazyMeta.empty
    val inputBlockerLayoutNode =
      context.rememberNode(inputBlockerSize) {
        SubmenuHoverHelperInputBlockerLayoutNode(
          size = inputBlockerSize,
          id = id,
          meta = inputBlockerMeta,
        )
      }.also { node ->
        node.pointerInputFilter = (context.materialize(
          Modifier.pointerInput(
            key1 = Unit,
            block = SubmenuHoverHelperPointerInputModifier(
              menuItemRect,
              isInverted,
              submenuRect,
              minimumDistancePerMillisecond,
              stateDelegate,
              cursorMovementBufferSize,
              onDeactivateStateDelegate,
            )
          )
        ) as PointerInputModifier).pointerInputFilter
      }
    return NodeWithOverlays(inputBlockerLayoutNode)
  }
}
