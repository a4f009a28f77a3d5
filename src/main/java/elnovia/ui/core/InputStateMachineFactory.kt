/*
 * Supplies a new InputStateMachine for a cell context, built from one fixed keymap and input
 * sequence timeout.
 */
package elnovia.ui.core

import elnovia.ElnoviaContext
import elnovia.model.Trigger
import elnovia.ui.events.Chord
import elnovia.ui.events.InputStateMachine

class InputStateMachineFactory(
    private val keymap: Map<Chord, Set<Trigger>>,
    private val inputSequenceTimeout: Long
) : (ElnoviaContext) -> InputStateMachine {
    /**
     * Each call constructs a separate machine instead of reusing an earlier one.
     */
    override fun invoke(cellContext: ElnoviaContext): InputStateMachine {
        return InputStateMachine(keymap, inputSequenceTimeout)
    }
}
