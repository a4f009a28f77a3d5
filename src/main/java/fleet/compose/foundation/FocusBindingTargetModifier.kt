/*
 * Registers a subtree as a focus target under `id` in the enclosing FocusBinding read from
 * ModifierLocalFocusBinding. While composed, its own FocusRequester sits in the binding's
 * `focusRequesters` map under `id`. When the binding's selected id turns to this `id` and the
 * binding holds focus elsewhere, it requests focus during frame invalidation. Focus gained here is
 * reported back to the binding, and content runs inside a focus node scoped by `id`.
 */
package fleet.compose.foundation

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.ModifierLocalFocusChangeListener
import androidx.compose.ui.focus.ModifierLocalFocusPropertyConfigurator
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.scope
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode
import elnovia.ui.core.emitFocus
import elnovia.ui.core.withFocusNode
import elnovia.ui.loop.tryToInvalidateCurrentFrame
import elnovia.ui.withModifier

internal data class FocusBindingTargetModifier<T : Any>(val id: T) : ElnoviaModifier {
  override fun wrap(
      content: ElnoviaContext.() -> Unit,
      debugLocation: DebugLocation,
  ): ElnoviaContext.() -> Unit = {
    val focusRequester = remember(FocusBindingTargetModifier::class) { FocusRequester() }
    var focusState by remember(FocusBindingTargetModifier::class) { mutableStateOf<FocusState?>(null) }
    @Suppress("UNCHECKED_CAST")
    val focusBinding = getCurrent(ModifierLocalFocusBinding) as FocusBinding<in T>
    DisposableEffect(FocusBindingTargetModifier::class, focusBinding, id) {
      focusBinding.focusRequesters[id] = focusRequester
      onDispose {
        // Remove only our own requester, so a newer target registered under the same id is not
        // dropped by an older one's disposal.
        if (focusBinding.focusRequesters[id] == focusRequester) {
          focusBinding.focusRequesters.remove(id)
        }
      }
    }
    val bindings = bindings
    DisposableEffect(focusBinding.selectedId(this)) {
      // Move focus here when this target becomes the selected one while the binding holds focus.
      bindings.tryToInvalidateCurrentFrame {
        // Selection is read again when the callback runs, because it may have changed since the
        // effect was keyed.
        val currentSelected = focusBinding.selectedId(ReadScope.Empty) == id
        // A null focusState, seen before any focus callback, counts as not focused.
        if (currentSelected && focusState?.hasFocus != true && focusBinding.hasFocus) {
          focusRequester.requestFocus()
          true
        } else {
          // The result goes back to tryToInvalidateCurrentFrame and is true only when focus was
          // requested.
          false
        }
      }
      onDispose {}
    }

    withModifier(
        Modifier.onFocusChanged {
              // The latest state is kept so the effect above skips requesting focus this target
              // already holds.
              focusState = it
              if (it.hasFocus) {
                // Only gaining focus notifies the binding; losing it does not.
                focusBinding.onFocusChanged(ClosureContext, id)
              }
            }
            .focusRequester(focusRequester)) {
          val focusBindingTarget = scope(id) {
            emitFocus {
              FocusNode.Target(it, "focusBindingTarget", debugLocation, bindings)
            }
          }
          // The current modifier-local configurator and listener are attached to the node before
          // content runs under it.
          focusBindingTarget.propertyConfigurator =
              getCurrent(ModifierLocalFocusPropertyConfigurator)
          focusBindingTarget.changeListener = getCurrent(ModifierLocalFocusChangeListener)

          withFocusNode(focusBindingTarget, content)
        }
  }
}
