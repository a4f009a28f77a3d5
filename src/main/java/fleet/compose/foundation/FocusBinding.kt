/*
 * Ties focus inside a container to a selected id. A FocusBinding reads the current id through
 * selectedId and reports changes through onFocusChanged. focusBinding on the container records
 * hasFocus and sends automatic entry to the requester stored for the selected id. It lets the
 * container hold focus only when that id has no requester. Descendants find the binding by
 * ModifierLocalFocusBinding, and reading it with no binding above fails.
 */
package fleet.compose.foundation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.modifier.modifierLocalOf

import elnovia.ClosureContext
import elnovia.ReadScope

public class FocusBinding<T>(
  internal val selectedId: ReadScope.() -> T,
  internal val onFocusChanged: ClosureContext.(T) -> Unit,
) {
  /**
   * Observable state, so code reading it recomposes when focus enters or leaves the container's
   * subtree.
   */
  internal var hasFocus: Boolean by mutableStateOf(false)
  /**
   * Keyed by target id; a selected id with no entry here lets the container itself take focus.
   */
  internal val focusRequesters: MutableMap<T, FocusRequester> = mutableMapOf()

  companion object {
    fun <T> unbound(initiallySelectedId: T): FocusBinding<T> {
      // The selection lives in local observable state, so the callback writes the very id that
      // selectedId later reads.
      var selectedId by mutableStateOf(initiallySelectedId)
      return FocusBinding(
        selectedId = { selectedId },
        onFocusChanged = { selectedId = it },
      )
    }
  }
}

internal val ModifierLocalFocusBinding = modifierLocalOf<FocusBinding<*>> {
    error("A focusBindingTarget must have a focusBinding in its ancestry")
}

fun <T : Any> Modifier.focusBinding(focusBinding: FocusBinding<T>): Modifier = onFocusChanged(
    { state ->
        focusBinding.hasFocus = state.hasFocus
        if (state.isFocused) {
            // When the container node itself is focused, the callback gets null, which for an
            // unbound binding stores null as the selection.
            @Suppress("UNCHECKED_CAST") (focusBinding.onFocusChanged as ClosureContext.(T?) -> Unit).invoke(ClosureContext, null)
        }
    }
)
    .focusProperties {
        // The binding itself is only focusable while no target is selected
        canFocus = focusBinding.selectedId(ReadScope.Empty)?.let { focusBinding.focusRequesters[it] } == null
        // Automatic entry is redirected to the selected target
        enter = { direction, isAutomatic ->
            if (isAutomatic && direction == FocusDirection.Enter) {
                focusBinding.focusRequesters[focusBinding.selectedId(ReadScope.Empty)]!!
            } else {
                FocusRequester.Default
            }
        }
    }
    .then(FocusBindingModifier(focusBinding))

fun <T : Any> Modifier.focusBindingGroup(id: T): Modifier {
    return focusProperties {
        // The group node cannot hold focus itself but is still marked as a target under the given
        // id.
        canFocus = false
    }
        .focusBindingTarget(id)
}

fun <T : Any> Modifier.focusBindingTarget(id: T): Modifier {
    return this.then(FocusBindingTargetModifier(id))
}
