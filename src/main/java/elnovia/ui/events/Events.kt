package elnovia.ui.events

import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.Propagate
import elnovia.model.Trigger
import elnovia.ui.core.DfsIterator
import elnovia.ui.core.Initiator
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.UIRoot
import elnovia.ui.core.actionContext
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.state
import elnovia.windowManagement.extensions.text
import fleet.compose.foundation.FocusDataContext
import fleet.compose.foundation.input.InputEvent
import fleet.compose.foundation.input.inputHandlerKey
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap

/** The modifier keys held now, as the last modifiers event of any window told. */
object KeyboardModifiers {
  @Volatile
  var state: ModifiersState = ModifiersState.NONE
    private set

  fun consumeModifiersChanged(e: Event<WindowEvent.ModifiersChanged>) {
    state = e.state
  }
}

/**
 * Matches inputs against the chords of [keymap], several inputs long at most [inputSequenceTimeout]
 * ms apart. A chord's triggers are performed when its last input comes; the inputs before are held.
 */
class InputStateMachine(private val keymap: Map<Chord, Set<Trigger>>, private val inputSequenceTimeout: Long) {
  private var pending: List<Input> = emptyList()
  private var pendingSince = 0L

  /** Set when the last key press was taken by the keymap: the character it types is dropped. */
  private var swallowTypedCharacter = false

  fun consumeInput(input: Input, perform: (Set<Trigger>) -> Propagate): Propagate {
    val now = System.currentTimeMillis()
    if (now - pendingSince > inputSequenceTimeout) pending = emptyList()
    val sequence = pending + input
    pending = emptyList()
    val triggers = keymap[Chord(sequence)]
    val result = when {
      triggers != null -> perform(triggers)
      keymap.keys.any { it.inputs.size > sequence.size && it.inputs.subList(0, sequence.size) == sequence } -> {
        pending = sequence
        pendingSince = now
        Propagate.STOP
      }
      sequence.size > 1 -> return consumeInput(input, perform)
      else -> Propagate.CONTINUE
    }
    swallowTypedCharacter = result == Propagate.STOP
    return result
  }

  fun consumeReceivedCharacter(e: Event<WindowEvent.KeyTyped>, onText: (String) -> Propagate): Propagate {
    if (swallowTypedCharacter) {
      swallowTypedCharacter = false
      return Propagate.STOP
    }
    return onText(e.text)
  }
}

private fun UIRoot.handlerScope(initiator: Initiator): HandlerScope =
  HandlerScope(actionContext(focusRoot.focused ?: focusRoot, false).put(CommonDataKeys.initiator, initiator))

/** Gives [e] to the input handlers on the focus path, the innermost first, until one stops it. */
fun UIRoot.handleInput(e: InputEvent): Propagate {
  val scope = handlerScope(Initiator.KeyboardEvent)
  val handlers = scope.actionContext[inputHandlerKey].orEmpty()
  return if (handlers.asReversed().any { it(scope, e) == Propagate.STOP }) Propagate.STOP else Propagate.CONTINUE
}

/** Typed text goes to the focused input: the [CommonTrigger.Typing] actions, with the text in the context. */
fun UIRoot.handleEnteredText(text: String): Propagate =
  handlerScope(Initiator.KeyboardEvent).actionContext.put(CommonDataKeys.typedText, text).performAction(CommonTrigger.Typing)

/** Performs [triggers] in the focused context. */
fun UIRoot.performTriggers(triggers: Set<Trigger>, initiator: Initiator): Propagate =
  handlerScope(initiator).actionContext.performAction(triggers)

/** Registers a raw input handler in the focus data. */
fun FocusDataContext.inputHandler(handler: HandlerScope.(InputEvent) -> Propagate) = put(inputHandlerKey, handler)

/** All nodes of the realized tree under [root], by id. */
fun allNodes(root: LayoutNode): Int2ObjectOpenHashMap<LayoutNode> =
  Int2ObjectOpenHashMap<LayoutNode>().apply { DfsIterator(root) { it.children }.forEach { put(it.id, it) } }
