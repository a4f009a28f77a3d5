/*
 * Builds an action bound to the Select and Toggle triggers that re-sends a keyboard-invoked
 * trigger as typed text under the Typing trigger.
 */
package elnovia.ui.components.editor

import elnovia.model.Action
import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.buildAction
import elnovia.model.performAction
import elnovia.ui.components.TextInputActionIds
import elnovia.ui.core.Initiator

fun createInsertSpaceAction(enabled: Boolean): Action =
  buildAction(TextInputActionIds.ToggleActionOverride.id, "Insert Space") {
    shortcut(CommonTrigger.Select)
    shortcut(CommonTrigger.Toggle)

    val initiatorRequirement = required(CommonDataKeys.initiator)
    val invocationEventRequirement = optional(CommonDataKeys.invocationEvent)
    dynamic {
      // When disabled, no callback is set inside the dynamic block.
      if (enabled) {
        callback {
          val initiator = getValue(initiatorRequirement)
          val invocationEvent = getValue(invocationEventRequirement)

          // Both a keyboard initiator and an event code point are needed, and the code point
          // becomes a one-character string.
          if (initiator == Initiator.KeyboardEvent && invocationEvent?.codePoint != null) {
            performAction(
              __internalActionContext.put(
                CommonDataKeys.typedText,
                Character.toString(invocationEvent.codePoint!!.toInt()),
              ), CommonTrigger.Typing
            )
          } else {
            // Any other initiator, or an event without a code point, passes the trigger on.
            propagate()
          }
        }
      }
    }
  }
