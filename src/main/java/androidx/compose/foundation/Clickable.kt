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
import elnovia.remember
import elnovia.ElnoviaContext
import elnovia.ui.DebugLocation
import elnovia.ui.ElnoviaModifier
import elnovia.ui.applyModifier

/** Shows press or focus feedback; the toolkit draws its own, so only `null` is passed. */
interface Indication

/** Calls [onClick] when a press on the content is released over it. */
fun Modifier.onClick(enabled: Boolean = true, onClick: () -> Unit): Modifier = if (!enabled) this else this then OnClickElement(onClick)

private class OnClickElement(private val onClick: () -> Unit) : ElnoviaModifier {
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit = {
    // The gesture outlives a re-render between press and release; the release calls the latest handler.
    val handler = remember { arrayOfNulls<() -> Unit>(1) }
    handler[0] = onClick
    applyModifier(Modifier.pointerInput(Unit) {
      awaitEachGesture {
        awaitFirstDown()
        while (true) {
          val up = awaitPointerEvent().changes.firstOrNull { it.changedToUp() } ?: continue
          if (!up.isOutOfBounds(size, extendedTouchPadding)) {
            up.consume()
            handler[0]!!()
          }
          break
        }
      }
    }, debugLocation, content)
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
