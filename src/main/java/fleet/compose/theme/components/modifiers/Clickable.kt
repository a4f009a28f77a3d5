/*
 * Adds a pointer click handler to content as an ElnoviaModifier. The modifier wraps the content
 * with a pointerInput loop that watches a single mouse button. It fires either on press or on a
 * release that follows an unconsumed press on the same element, and can consume the change so that
 * other handlers see it as taken. The handler is kept in a remembered one-slot array that is
 * refreshed on every composition, so the loop always calls the latest onClick without restarting.
 * Each call gets a HandlerScope built from this element's action context collector.
 */
package fleet.compose.theme.components.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.pointerInput
import elnovia.ElnoviaContext
import elnovia.model.Propagate
import elnovia.remember
import elnovia.ui.DebugLocation
import elnovia.ui.ElnoviaModifier
import elnovia.ui.applyModifier
import elnovia.ui.core.Initiator
import elnovia.ui.events.HandlerScope
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.MouseButton
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector

/** A click: [button] going down ([ElementState.Pressed]) or, after a press here, coming up over the content. */
private class ClickableElement(
  private val onClick: (HandlerScope, PointerInputChange) -> Unit,
  private val propagate: Propagate,
  private val elementState: ElementState,
  private val button: MouseButton,
  private val pass: PointerEventPass,
) : ElnoviaModifier {
  /**
   * The pointerInput keys leave out onClick, so a new lambda does not restart the loop; handler[0]
   * is overwritten instead. The pointer button is button.number - 1, so a button numbered 1 is
   * matched as PointerButton(0).
   */
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit = {
    val collector = remember { ActionContextCollector() }
    // The running block calls the latest handler.
    val handler = remember { arrayOfNulls<(HandlerScope, PointerInputChange) -> Unit>(1) }
    handler[0] = onClick
    val pointerButton = PointerButton(button.number - 1)
    val modifier = Modifier.actionContextCollector(collector).pointerInput(propagate, elementState, button, pass) {
      // Local to the running loop; set on each press and cleared on every release.
      var pressedHere = false
      awaitPointerEventScope {
        while (true) {
          val event = awaitPointerEvent(pass)
          // Events of other buttons are skipped, including their releases.
          if (event.button != pointerButton) continue
          // Only the first change of an event is looked at.
          val change = event.changes.firstOrNull() ?: continue
          val fire = when (event.type) {
            PointerEventType.Press -> {
              // A press another handler already consumed does not count as being pressed here. In
              // Pressed mode a press that counts fires at once.
              pressedHere = !change.isConsumed
              pressedHere && elementState == ElementState.Pressed
            }
            // In Released mode it fires only after an unconsumed press here, if the release itself
            // is unconsumed and inside the bounds plus extendedTouchPadding. pressedHere is
            // cleared whether or not it fires.
            PointerEventType.Release -> (pressedHere && elementState == ElementState.Released && !change.isConsumed &&
              !change.isOutOfBounds(size, extendedTouchPadding)).also { pressedHere = false }
            else -> false
          }
          if (fire) {
            // Consumes before the handler runs. With nested clickables in the Main pass, the inner
            // one sees the press first and consumes it, so the outer one's pressedHere stays false
            // and it does not fire.
            if (propagate == Propagate.STOP) change.consume()
            // The slot is filled at each composition, before the loop can receive events.
            handler[0]!!(HandlerScope(collector, Initiator.MouseEvent), change)
          }
        }
      }
    }
    applyModifier(modifier, debugLocation, content)
  }
}

/**
 * Calls [onClick] on a click of [button] on the content; with [Propagate.STOP] the click goes no further.
 * In [PointerEventPass.Initial] it sees the click before the content's own handlers.
 */
fun Modifier.clickable(
  onClick: (HandlerScope, PointerInputChange) -> Unit,
  propagate: Propagate = Propagate.STOP,
  elementState: ElementState = ElementState.Released,
  button: MouseButton = MouseButton.Left,
  pass: PointerEventPass = PointerEventPass.Main,
): Modifier = this then ClickableElement(onClick, propagate, elementState, button, pass)
