package elnovia.ui.core

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import elnovia.Cell
import elnovia.StateCell
import elnovia.model.CommonTrigger
import elnovia.model.Propagate
import elnovia.readNonReactive
import elnovia.ui.components.DnDRoot
import elnovia.ui.events.Input
import elnovia.ui.events.InputStateMachine
import elnovia.ui.events.KeyboardModifiers
import elnovia.ui.events.handleInput
import elnovia.ui.events.performTriggers
import elnovia.ui.platform.PointerEventProcessResult
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowEventData
import elnovia.windowManagement.extensions.button
import elnovia.windowManagement.extensions.elementState
import elnovia.windowManagement.extensions.getKey
import elnovia.windowManagement.extensions.getWindowKeyboardInputState
import elnovia.windowManagement.extensions.isModifierKey
import elnovia.windowManagement.extensions.windowId
import fleet.compose.foundation.input.InputEvent

internal class CursorEnteredWindowHandler(private val lastEnteredWindowId: MutableState<Long?>) : (Event<WindowEvent.CursorEnteredWindow>) -> Unit {
  override fun invoke(e: Event<WindowEvent.CursorEnteredWindow>) {
    lastEnteredWindowId.value = e.windowId
  }
}

internal class CursorLeftWindowHandler(private val lastEnteredWindowId: MutableState<Long?>) : (Event<WindowEvent.CursorLeftWindow>) -> Unit {
  override fun invoke(e: Event<WindowEvent.CursorLeftWindow>) {
    if (lastEnteredWindowId.value == e.windowId) lastEnteredWindowId.value = null
  }
}

private val Event<*>.windowId: Long get() = (data as WindowEventData).windowId

/**
 * While a drag started in another window is in progress, the pointer events of that window belong to
 * the window the cursor is in: they are re-addressed to [window] when the cursor entered it last.
 */
internal fun adjustEventForGlobalDnd(
  dndStateCell: StateCell<DnDRoot>,
  event: Event<WindowEvent>,
  window: Window,
  lastEnteredWindowId: Long?,
): Event<WindowEvent>? {
  val source = dndStateCell.readNonReactive().sourceWindowId ?: return event
  val pointerEvent = event.isOfType(WindowEvent.CursorMoved) || event.isOfType(WindowEvent.MouseInput)
  if (!pointerEvent || event.windowId != source || lastEnteredWindowId != window.windowId || source == window.windowId) return event
  return Event(event.type, WindowEventData(window.windowId, (event.data as WindowEventData).value))
}

/** Mouse and wheel events count as processed when a change was consumed, the others once a filter got them. */
internal fun hasBeenProcessedAccordingTo(event: Event<WindowEvent>, result: PointerEventProcessResult): Boolean =
  if (event.isOfType(WindowEvent.MouseInput) || event.isOfType(WindowEvent.MouseWheelTurned)) result.anyChangeConsumed
  else result.dispatchedToAPointerInputModifier

private fun Propagate.toResult() = if (this == Propagate.STOP) EventHandlerResult.Handled else EventHandlerResult.Unhandled

/**
 * A key goes to the input handlers on the focus path, then, pressed, to the keymap, whose triggers
 * are performed in the focused context. Tab and Shift+Tab that no action takes move focus.
 */
internal fun handleKeyboardInput(e: Event<WindowEvent.KeyboardInput>, root: UIRoot, inputStateMachine: InputStateMachine): EventHandlerResult {
  if (root.handleInput(InputEvent.RawKeyboardInput(e)) == Propagate.STOP) return EventHandlerResult.Handled
  val key = e.getKey()
  if (e.getWindowKeyboardInputState() != ElementState.Pressed || key.isModifierKey()) return EventHandlerResult.Unhandled
  return inputStateMachine.consumeInput(Input.of(key, KeyboardModifiers.state)) { triggers ->
    val result = root.performTriggers(triggers, Initiator.KeyboardEvent)
    val direction = when {
      result == Propagate.STOP -> null
      CommonTrigger.Tab in triggers -> FocusDirection.Next
      CommonTrigger.BackTab in triggers -> FocusDirection.Previous
      else -> null
    }
    if (direction != null && moveFocus(root.focusRoot, direction)) Propagate.STOP else result
  }.toResult()
}

/** A mouse button that no pointer filter consumed goes to the keymap (chords such as "mouse4"). */
internal fun handleMouseInput(e: Event<WindowEvent.MouseInput>, root: UIRoot, inputStateMachine: InputStateMachine): EventHandlerResult {
  if (e.elementState != ElementState.Pressed) return EventHandlerResult.Unhandled
  return inputStateMachine.consumeInput(Input.Mouse(e.button)) { root.performTriggers(it, Initiator.MouseEvent) }.toResult()
}

/** Tells the input handlers on the focus path which modifier keys are held now. */
internal fun pressedModifiers(uiRootCell: Cell<UIRoot>, kbModifiersState: MutableState<ModifiersState>) {
  uiRootCell.readNonReactive().handleInput(InputEvent.ModifiersChanged(kbModifiersState.value))
}
