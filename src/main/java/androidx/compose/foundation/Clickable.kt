package androidx.compose.foundation

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.pointerInput

/** Shows press or focus feedback; the toolkit draws its own, so only `null` is passed. */
interface Indication

/** Calls [onClick] when a press on the content is released over it. */
fun Modifier.onClick(enabled: Boolean = true, onClick: () -> Unit): Modifier = if (!enabled) this else pointerInput(onClick) {
  awaitEachGesture {
    awaitFirstDown()
    while (true) {
      val up = awaitPointerEvent().changes.firstOrNull { it.changedToUp() } ?: continue
      if (!up.isOutOfBounds(size, extendedTouchPadding)) {
        up.consume()
        onClick()
      }
      break
    }
  }
}

/** Emits [HoverInteraction]s into [interactionSource] as the pointer enters and leaves the content. */
fun Modifier.hoverable(interactionSource: MutableInteractionSource, enabled: Boolean = true): Modifier =
  if (!enabled) this else pointerInput(interactionSource) {
    var enter: HoverInteraction.Enter? = null
    awaitPointerEventScope {
      while (true) {
        val event = awaitPointerEvent()
        if (event.type == PointerEventType.Enter && enter == null) {
          enter = HoverInteraction.Enter().also { interactionSource.emit(it) }
        } else if (event.type == PointerEventType.Exit) {
          enter?.let { interactionSource.emit(HoverInteraction.Exit(it)) }
          enter = null
        }
      }
    }
  }
