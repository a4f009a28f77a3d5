/*
 * Routes each window-manager event for one window into the UI and reports whether it was consumed.
 * Cursor enter and leave events go to handlers holding the shared last-entered window id, which
 * the drag-and-drop adjustment then reads. Only events that end up addressed to this window are
 * offered first to the owner as pointer input. If the owner does not process them, they go on to
 * keyboard, mouse, wheel, typed-text or modifier handling. The UI root and input state machine are
 * read non-reactively when each event arrives.
 */
package elnovia.ui.core

import androidx.compose.runtime.MutableState
import fleet.compose.foundation.input.InputEvent
import elnovia.Cell
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.readNonReactive
import elnovia.ui.components.DnDRoot
import elnovia.ui.events.InputStateMachine
import elnovia.ui.events.KeyboardModifiers
import elnovia.ui.events.handleEnteredText
import elnovia.ui.events.handleInput
import elnovia.ui.platform.ElnoviaOwner
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.cursorVisible
import elnovia.windowManagement.extensions.state
import elnovia.windowManagement.extensions.windowId

class WindowEventHandler(
    private val lastEnteredWindowId: MutableState<Long?>,
    private val dndStateCell: StateCell<DnDRoot>,
    private val window: Window,
    private val owner: ElnoviaOwner,
    private val uiRootCell: Cell<UIRoot>,
    private val inputStateMachine: Cell<InputStateMachine>,
    private val kbModifiersState: MutableState<ModifiersState>,
) : (Event<*>) -> EventHandlerResult {
    override fun invoke(event: Event<*>): EventHandlerResult {
        // Stays Unhandled unless a branch below assigns it.
        var result: EventHandlerResult = EventHandlerResult.Unhandled
        // These run before the adjustment below reads lastEnteredWindowId.value, so that read
        // comes after the enter and leave handlers have run.
        event.letIfIs(WindowEvent.CursorEnteredWindow, CursorEnteredWindowHandler(lastEnteredWindowId))
        event.letIfIs(WindowEvent.CursorLeftWindow, CursorLeftWindowHandler(lastEnteredWindowId))
        event.letIfIs(WindowEvent) { e ->
            val maybeAdjusted = adjustEventForGlobalDnd(
                dndStateCell = dndStateCell,
                event = e,
                window = window,
                lastEnteredWindowId = lastEnteredWindowId.value
            )
            // A null result, or an event retargeted to another window, skips all handling here and
            // leaves the result Unhandled.
            if (maybeAdjusted != null && maybeAdjusted.windowId == window.windowId) {
                val pointerEventProcessResult = owner.sendCorrespondingPointerInputEvents(maybeAdjusted)
                // Once pointer processing counts as handled, none of the keyboard, mouse, wheel,
                // text or modifier branches run.
                if (hasBeenProcessedAccordingTo(maybeAdjusted, pointerEventProcessResult)) result = EventHandlerResult.Handled
                else {
                    maybeAdjusted.letIfIs(WindowEvent.KeyboardInput) { ie ->
                        result = handleKeyboardInput(
                            ie,
                            uiRootCell.readNonReactive(),
                            inputStateMachine.readNonReactive(),
                        )
                    }
                    maybeAdjusted.letIfIs(WindowEvent.MouseInput) { mie ->
                        result = handleMouseInput(
                            mie,
                            uiRootCell.readNonReactive(),
                            inputStateMachine.readNonReactive(),
                        )
                    }
                    // A wheel turn makes a hidden cursor visible again and sends a synthetic
                    // pointer event, but the result stays Unhandled.
                    maybeAdjusted.letIfIs(WindowEvent.MouseWheelTurned) {
                        if (!window.cursorVisible) {
                            window.cursorVisible = true
                            owner.sendSyntheticPointerInputEventIfNecessary()
                        }
                    }
                    maybeAdjusted.letIfIs(WindowEvent.KeyTyped) { ke ->
                        val root = uiRootCell.readNonReactive()
                        // The root sees the raw character first, and STOP makes the event Handled
                        // without feeding the input state machine.
                        val rawCharacterResult = root.handleInput(InputEvent.RawCharacterTyped(ke))
                        if (rawCharacterResult == Propagate.STOP) result = EventHandlerResult.Handled
                        else {
                            // Otherwise the state machine takes the character and may pass entered
                            // text to the root; its Propagate value decides the result.
                            val enteredTextResult = inputStateMachine.readNonReactive().consumeReceivedCharacter(ke) {
                                root.handleEnteredText(it)
                            }
                            result = when (enteredTextResult) {
                                Propagate.STOP -> EventHandlerResult.Handled
                                Propagate.CONTINUE -> EventHandlerResult.Unhandled
                            }
                        }
                    }
                    maybeAdjusted.letIfIs(WindowEvent.ModifiersChanged) { e ->
                        KeyboardModifiers.consumeModifiersChanged(e)
                        kbModifiersState.value = e.state
                        // The synthetic pointer event is only sent while the cursor is visible.
                        if (window.cursorVisible) {
                            owner.sendSyntheticPointerInputEventIfNecessary()
                        }
                        pressedModifiers(uiRootCell, kbModifiersState)
                        // A modifier change is always reported as Handled.
                        result = EventHandlerResult.Handled
                    }
                }
            }
        }
        // Handled or Unhandled, as set by whichever branch ran last, or Unhandled when none did.
        return result
    }
}
