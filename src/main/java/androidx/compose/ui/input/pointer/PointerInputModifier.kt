package androidx.compose.ui.input.pointer

import androidx.compose.ui.Modifier

/** Receives the pointer events that hit the node it is attached to. */
abstract class PointerInputFilter

/** A modifier element whose filter is attached to the realized node of the content. */
interface PointerInputModifier : Modifier.Element {
  val pointerInputFilter: PointerInputFilter
}
