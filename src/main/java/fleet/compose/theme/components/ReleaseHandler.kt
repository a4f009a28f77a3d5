/*
 * Pointer-release callback that completes a click begun by the press handler: it checks the shared
 * flags, runs the action with a context built from the collector, records the click in analytics,
 * and resets the pressed flag.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.util.fastFirstOrNull
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.Analytics
import elnovia.model.Action
import elnovia.model.performAction
import elnovia.ui.core.Initiator
import elnovia.ui.events.HandlerScope
import elnovia.windowManagement.api.MouseButton

// A primary-button release over a pressed, hovered and enabled button performs the action and logs the click
internal fun ReleaseHandler(
  enabled: Boolean,
  actionContextCollector: ActionContextCollector,
  buttonActivationContextAction: Action,
  analytics: Analytics,
  analyticsMetadata: Analytics.Metadata,
  isPressed: MutableState<Boolean>,
  isHovered: MutableState<Boolean>,
): AwaitPointerEventScope.(PointerEvent) -> Unit = { releaseEvent ->
  if (releaseEvent.button == PointerButton.Primary) {
    // A release with no change that went up is ignored and leaves the pressed flag as it is.
    releaseEvent.changes.fastFirstOrNull { it.changedToUp() }?.let { release ->

      if (enabled && isPressed.value && isHovered.value) {

        // The action and the analytics call are both given this one action context.
        HandlerScope(actionContextCollector, Initiator.MouseEvent).actionContext.let { actionContext ->

          performAction(actionContext, buttonActivationContextAction)

          // The left button and zero offset are passed as fixed values, whatever the pointer event
          // held.
          analytics.logClick(
            analyticsMetadata,
            MouseButton.Left,
            1,
            DpOffset.Zero,
            actionContext,
          )
        }

        // Consumed only when the click fires; a release after the pointer has left the button
        // stays unconsumed.
        release.consume()
      }
      // Reset on every primary release, even when disabled or not hovered, so the next click must
      // begin with a new press.
      isPressed.value = false
    }
  }
}
