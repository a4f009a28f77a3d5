package elnovia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.ui.core.EmptyLayoutThunk
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.withModifier

/**
 * Blocks mouse input for all components beneath.
 *
 * @param content Content that can be displayed on top of this block
 */
@Composable
fun ElnoviaContext.mouseBlocker(
  content: (ElnoviaContext.() -> Unit)? = null
) {
  val modifier = Modifier.mouseBlocker()
  // Without content, an empty layout filling the maximum constraints is emitted
  val body: ElnoviaContext.() -> Unit = content ?: {
    val id = ID()
    emitLayout(LayoutBuilder(id) { constraints ->
      EmptyLayoutThunk(id, IntSize(constraints.maxWidth, constraints.maxHeight), constraints)
    })
  }
  withModifier(modifier, body)
}

fun Modifier.mouseBlocker(): Modifier {
  return pointerInput(Unit) {
    // Don't pass pointer events on to nodes behind this one
    setShareWithNodesBehind(false)
    awaitPointerEventScope {
      while (true) {
        val event = awaitPointerEvent()
        event.changes.forEach {
          if (!it.isOutOfBounds(size, extendedTouchPadding))
            it.consume()
        }
      }
    }
  }
}
