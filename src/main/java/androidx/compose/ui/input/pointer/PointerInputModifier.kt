package androidx.compose.ui.input.pointer

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

/** Receives the pointer events that hit the node it is attached to. */
abstract class PointerInputFilter {
  /** One pass of [pointerEvent], with positions in the node's coordinates; [bounds] is the node's size. */
  abstract fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize)

  /** The pointer input this filter was following has ended without the events it expects. */
  abstract fun onCancel()

  /** When false, events that hit this node do not go on to the nodes behind it. */
  open val shareWithNodesBehind: Boolean get() = true
}

/** A modifier element whose filter is attached to the realized node of the content. */
interface PointerInputModifier : Modifier.Element {
  val pointerInputFilter: PointerInputFilter
}
