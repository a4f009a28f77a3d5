/*
 * Renders an editor popup. It registers a hover effect, keeps a FocusRequester across runs in the
 * Elnovia state slots, and chooses a focus modifier from the popup's focus policy. The requester
 * must be obtained first, because the final modifier chain attaches it, requests focus on gestures
 * with it and adds hover tracking before the popup's render function runs under that chain.
 */
package elnovia.ui.components.editor

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.runtimeLogger
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput

import fleet.compose.foundation.FocusDataContext
import fleet.compose.foundation.autoFocus
import fleet.compose.foundation.focusData
import fleet.compose.foundation.nonFocusable

import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.loadAny
import elnovia.impl.storeAny
import elnovia.model.CommonDataKeys
import elnovia.ui.components.PopupFocusPolicy
import elnovia.ui.core.focusLayerRoot
import elnovia.ui.withModifier

internal class PopupLayoutContent(
  private val onHover: (ClosureContext, Boolean) -> Unit,
  private val editorPopup: EditorPopup,
) : (ElnoviaContext) -> Unit {
  override fun invoke(nc: ElnoviaContext) {
    Runtime.enterScope(nc, 1571)
    // Keyed on nc and onHover, so the effect is disposed and set up again when either changes.
    DisposableEffect(nc, onHover, hoverEffect(onHover, nc))
    Runtime.exitScope(nc)
    Runtime.enterScope(nc, 1572)
    // Remembers a FocusRequester keyed on Unit in the Elnovia state slots
    val key = Unit
    // The key is always Unit, so after the first stored run the cached value is reused whenever it
    // is non-null.
    val oldKey = nc.elnoviaState?.let { loadAny(it) }
    nc.elnoviaState?.let { storeAny(it, key) }
    val data = nc.elnoviaState?.let { loadAny(it) }
    // If elnoviaState is null, oldKey is null too, so a new FocusRequester is made on every call
    // and nothing is stored.
    val result = if (oldKey == key && data != null) {
      data
    }
    else {
      // A value being replaced that observes remembering is told it is forgotten; failures are
      // logged so rendering goes on.
      if (data is RememberObserver) {
        val state = nc.elnoviaState
        if (state != null) {
          val protected = state.scopesProtected
          // The flag is restored in finally, so it keeps its earlier value even if the callback
          // throws.
          state.scopesProtected = true
          try {
            try {
              data.onForgotten()
            }
            catch (throwable: Throwable) {
              runtimeLogger.error(throwable, "Failed to call onForgotten on $data")
            }
          }
          finally {
            state.scopesProtected = protected
          }
        }
        else {
          try {
            data.onForgotten()
          }
          catch (throwable: Throwable) {
            runtimeLogger.error(throwable, "Failed to call onForgotten on $data")
          }
        }
      }
      val state = nc.elnoviaState
      if (state != null) {
        val protected = state.scopesProtected
        state.scopesProtected = true
        try {
          val focusRequester = FocusRequester()
          val remembered: Any = focusRequester
          // onRemembered runs only if the new value implements RememberObserver, and only while
          // state exists.
          if (remembered is RememberObserver && nc.elnoviaState != null) {
            try {
              remembered.onRemembered()
            }
            catch (throwable: Throwable) {
              runtimeLogger.error(throwable, "Failed to call onRemembered on $remembered")
            }
          }
          focusRequester
        }
        finally {
          state.scopesProtected = protected
        }
      }
      else {
        val focusRequester = FocusRequester()
        val remembered: Any = focusRequester
        if (remembered is RememberObserver && nc.elnoviaState != null) {
          try {
            remembered.onRemembered()
          }
          catch (throwable: Throwable) {
            runtimeLogger.error(throwable, "Failed to call onRemembered on $remembered")
          }
        }
        focusRequester
      }
    }
    nc.elnoviaState?.let { storeAny(it, result) }
    // The slot may hold an earlier cached value, so it is cast back to FocusRequester.
    val focusRequester = result as FocusRequester
    Runtime.exitScope(nc)
    // NonFocusable popups only publish the popup and its owner data; other policies also autofocus
    // and open a focus layer, which is modal only for the Modal policy.
    val focusModifier = when (editorPopup.focusBehavior) {
      PopupFocusPolicy.NonFocusable -> Modifier.focusData(Runtime.closure(arrayOf<Any?>(editorPopup)) { ctx: FocusDataContext ->
        ctx.put(CommonDataKeys.editorPopup, editorPopup)
        ctx.put(CommonDataKeys.actionOwnerData, editorPopup.ownerData)
      }).nonFocusable()
      else -> {
        Modifier.autoFocus().focusLayerRoot(editorPopup.focusBehavior == PopupFocusPolicy.Modal, editorPopup.key) {
          editorPopup.focusLayerAction()
        }.focusData(Runtime.closure(arrayOf<Any?>(editorPopup)) { ctx: FocusDataContext ->
          ctx.put(CommonDataKeys.editorPopup, editorPopup)
          ctx.put(CommonDataKeys.actionOwnerData, editorPopup.ownerData)
        })
      }
    }
    Runtime.enterScope(nc, 1573)
    // pointerInput blocks restart when their key changes, so a new focusRequester or onHover value
    // resets the matching gesture handler.
    val modifier = Modifier
      .focusRequester(focusRequester)
      .pointerInput(focusRequester) {
        requestFocusOnGesture(focusRequester)
      }
      .pointerInput(onHover) {
        awaitEachGesture(hoverGesture(onHover, nc))
      }
      .then(focusModifier)
    nc.withModifier(modifier, Runtime.closure(arrayOf<Any?>(editorPopup)) { ctx: ElnoviaContext ->
      editorPopup.renderFn.invoke(ctx)
    })
    Runtime.exitScope(nc)
  }

}
