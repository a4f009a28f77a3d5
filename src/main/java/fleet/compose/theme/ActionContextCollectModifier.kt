/*
 * Points an ActionContextCollector at the focus node of this place in the tree for as long as the
 * wrapped content stays composed. The collector gets a provider lambda that reads the focus node
 * lazily. That provider is installed once per collector and is cleared again when it is forgotten.
 * The focus node itself is kept in updated state, so the provider always returns the latest node
 * without being replaced.
 */
package fleet.compose.theme

import androidx.compose.ui.Modifier
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import elnovia.DebugLocation
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.scope
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.FocusNode
import elnovia.ui.core.focusNode

private data class ActionContextCollectModifier(
  val actionContextCollector: ActionContextCollector
) : ElnoviaModifier {

  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit = @OptOutFromScopes {
    // rememberUpdatedState keeps one State object across recompositions and only refreshes its
    // value, so the lambda created below sees the newest focus node.
    val currentFocusNode by scope(ActionContextCollectModifier::class) {
      rememberUpdatedState(focusNode)
    }

    // Keyed on the collector: passing a different collector reruns this block and installs a new
    // provider, and the old observer is forgotten.
    remember(ActionContextCollectModifier::class, actionContextCollector) {
      val focusNodeProvider: () -> FocusNode = { currentFocusNode }

      actionContextCollector.connectedFocusNodeProvider = focusNodeProvider
      // Detaches the provider once the wrapped content leaves the composition.
      object : RememberObserver {
        override fun onRemembered() {}

        override fun onForgotten() {
          // The identity check matters when two modifiers share a collector. If A installs pA and
          // then B installs pB, forgetting A finds pB !== pA and leaves B's provider in place.
          if (actionContextCollector.connectedFocusNodeProvider === focusNodeProvider) {
            actionContextCollector.connectedFocusNodeProvider = null
          }
        }

        override fun onAbandoned() {}
      }
    }

    content()
  }
}

/** Connects [collector] to the focus node at this place, while the content is composed. */
fun Modifier.actionContextCollector(collector: ActionContextCollector): Modifier = this then ActionContextCollectModifier(collector)
