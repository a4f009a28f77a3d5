/*
 * Makes focus changes within the wrapped content call this modifier's callback and then the
 * enclosing scope's listener, by rebinding ModifierLocalFocusChangeListener for that content.
 */
package androidx.compose.ui.focus

import androidx.compose.runtime.StoredValue
import elnovia.ClosureContext
import elnovia.DebugLocation
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.buildBindings
import elnovia.ui.ElnoviaModifier
import elnovia.withBindings

internal data class OnFocusChangedModifier(
  val onFocusChanged: ClosureContext.(FocusState) -> Unit
) : ElnoviaModifier {
  override fun wrap(
    content: ElnoviaContext.() -> Unit,
    debugLocation: DebugLocation
  ): ElnoviaContext.() -> Unit = @OptOutFromScopes {
    // Captured before the rebinding, so the chained listener calls the enclosing scope's listener,
    // not itself.
    val inheritedFocusChangeListener =
      getCurrent(ModifierLocalFocusChangeListener)
    // Chain this modifier's listener in front of the one inherited from the enclosing scope
    withBindings(
      buildBindings {
        // This callback runs before the inherited one, so nested modifiers fire innermost first.
        val listener: ClosureContext.(FocusState) -> Unit = { focusState ->
          onFocusChanged(focusState)
          inheritedFocusChangeListener(focusState)
        }
        set(ModifierLocalFocusChangeListener.key, StoredValue(listener))
      },
      content
    )
  }
}
