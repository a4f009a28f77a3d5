package elnovia.ui.core

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.remember
import elnovia.windowManagement.extensions.requestRedraw
import fleet.compose.theme.events.DragPosition

/** A handle to the node [layoutRef] emits: the cursor over it and what dragging it does. */
class LayoutRef internal constructor() {
  internal var pointerIcon: PointerIcon? = null
  internal var onDragStart: (ClosureContext) -> Unit = {}
  internal var onDragEnd: (ClosureContext) -> Unit = {}
  internal var onDrag: ((DragPosition) -> Unit)? = null

  fun setPointerIcon(icon: PointerIcon) {
    pointerIcon = icon
  }

  fun onDrag(onDragStart: (ClosureContext) -> Unit, onDragEnd: (ClosureContext) -> Unit, onDrag: (DragPosition) -> Unit) {
    this.onDragStart = onDragStart
    this.onDragEnd = onDragEnd
    this.onDrag = onDrag
  }
}

/**
 * Emits an empty node filling its minimum constraints and lets [block] set its cursor and drag
 * handlers. A drag starts at a press, reports each move by its distance from the press, and ends at
 * the release.
 */
fun ElnoviaContext.layoutRef(block: (LayoutRef) -> Unit) {
  val ref = remember { LayoutRef() }
  val window = getCurrent(LocalWindow)
  block(ref)
  var modifier: Modifier = Modifier
  ref.pointerIcon?.let { modifier = modifier.pointerHoverIcon(it) }
  if (ref.onDrag != null) modifier = modifier.pointerInput(ref) {
    awaitPointerEventScope {
      var start: Offset? = null
      while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull() ?: continue
        when {
          event.type == PointerEventType.Press && start == null -> {
            start = change.position
            change.consume()
            ref.onDragStart(ClosureContext)
          }
          start != null && (event.type == PointerEventType.Release || !change.pressed) -> {
            start = null
            change.consume()
            ref.onDragEnd(ClosureContext)
            // the window draws again, so what is told its place at drawing (onGloballyPositioned) learns the place after the drag
            window.requestRedraw()
          }
          start != null && event.type == PointerEventType.Move -> {
            change.consume()
            ref.onDrag?.invoke(DragPosition(toDpOffset(change.position), change.position.x - start.x, change.position.y - start.y))
          }
        }
      }
    }
  }
  Box(modifier)
}
