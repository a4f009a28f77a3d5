/*
 * Renders a fold inlay inside runtime scopes and makes it a focus target only when its fold is
 * focusable. For a focusable fold, the first scope keeps a FocusRequester by hand. It reads a key
 * slot, writes Unit back, and reuses the stored value only if the key was already Unit. The
 * resulting modifier then wraps the renderer closure in a second scope.
 */
package elnovia.ui.components.editor

import andel.editor.EditorFocusPlace
import andel.lines.Inlay
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.runtimeLogger
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.foundation.nonFocusable
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.loadAny
import elnovia.impl.storeAny
import elnovia.ui.withModifier

internal class FoldInlayBoundary(
  private val foldInlay: FoldInlay,
  private val renderer: ElnoviaContext.(Inlay) -> Unit,
) : (ElnoviaContext) -> Unit {
  override fun invoke(boundary: ElnoviaContext) {
    // Folds that are not focusable skip the remembered requester and get a non-focusable modifier
    // instead.
    val focusRequester = if (foldInlay.fold.focusable) {
      Runtime.enterScope(boundary, 1642)
      // The scope keeps a key slot (always Unit) followed by the remembered requester.
      val key = boundary.elnoviaState?.loadAny()
      boundary.elnoviaState?.storeAny(Unit)
      val value = boundary.elnoviaState?.loadAny()
      // On a first pass, or when the key slot held something other than Unit, the stored value is
      // dropped and a new requester is created.
      val remembered = if (key == Unit && value != null) {
        value
      }
      else {
        // Failures in onForgotten or onRemembered are logged and not rethrown, so the inlay still
        // renders.
        if (value is RememberObserver) {
          protectingScopes(boundary) {
            try {
              value.onForgotten()
            }
            catch (throwable: Throwable) {
              runtimeLogger.error(throwable, "Failed to call onForgotten on $value")
            }
          }
        }
        protectingScopes(boundary) {
          val created: Any = FocusRequester()
          if (created is RememberObserver && boundary.elnoviaState != null) {
            try {
              created.onRemembered()
            }
            catch (throwable: Throwable) {
              runtimeLogger.error(throwable, "Failed to call onRemembered on $created")
            }
          }
          created
        }
      }
      // This is written after the key, so the next pass finds the key and then the value in the
      // same order.
      boundary.elnoviaState?.storeAny(remembered)
      Runtime.exitScope(boundary)
      remembered as FocusRequester
    }
    else {
      null
    }
    val modifier = if (focusRequester != null) {
      Modifier.focusRequester(focusRequester).focusBindingGroup(EditorFocusPlace.Fold(foldInlay.fold))
    }
    else {
      Modifier.nonFocusable()
    }
    Runtime.enterScope(boundary, 1643)
    // renderer and foldInlay are passed as the closure's captures, along with a FoldInlayContent
    // built from the same two values.
    boundary.withModifier(modifier,
                          Runtime.closure(arrayOf<Any?>(renderer, foldInlay),
                                          FoldInlayContent(renderer, foldInlay)) as (ElnoviaContext) -> Unit)
    Runtime.exitScope(boundary)
  }

  // Runs the block with the state's scopes marked as protected, restoring the previous flag afterwards.
  private inline fun <T> protectingScopes(context: ElnoviaContext, block: () -> T): T {
    // With no state there is no flag to set, so the block runs without protection.
    val state = context.elnoviaState ?: return block()
    val oldValue = state.scopesProtected
    state.scopesProtected = true
    try {
      return block()
    }
    finally {
      state.scopesProtected = oldValue
    }
  }
}
