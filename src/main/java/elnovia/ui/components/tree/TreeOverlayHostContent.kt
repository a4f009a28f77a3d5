/*
 * Builds the tree body inside the overlay host. It remembers a state holding the container's
 * latest layout coordinates and derives a height reader from it. It then chains width, position
 * tracking, a focus-border overlay drawn by TreeOverlayContent and speed search over the list
 * model, and applies that chain through withModifier to TreeModifierContent. The height reader
 * looks up the state on each call, so its callers see the latest measured height rather than the
 * height at build time.
 */
package elnovia.ui.components.tree

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.runtimeLogger
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

import fleet.compose.theme.overlay.overlay

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.loadAny
import elnovia.impl.storeAny
import elnovia.ui.withModifier
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.components.list.speedSearch
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.impl.Runtime

internal class TreeOverlayHostContent(
  private val adjustedTreeModel: TreeModel,
  private val scrollDirection: ScrollDirection,
  private val scrollState: StateCell<ScrollState>,
  private val focusTargetScope: FocusTargetScope,
) : (ElnoviaContext) -> Unit {
  override fun invoke(overlayHost: ElnoviaContext) {
    val treeOptions = adjustedTreeModel.options
    Runtime.enterScope(overlayHost, 1962)
    // Starts as null, so the height reads 0 until the first positioning pass.
    val containerCoordinatesState: MutableState<LayoutCoordinates?> = overlayHost.rememberOnce {
      mutableStateOf<LayoutCoordinates?>(null)
    }
    Runtime.exitScope(overlayHost)
    Runtime.enterScope(overlayHost, 1963)
    val containerHeight: () -> Int = overlayHost.rememberOnce {
      {
        // For example, a container measured 480 px tall yields 480, and before any layout this
        // yields 0.
        containerCoordinatesState.value?.size?.height ?: 0
      }
    }
    Runtime.exitScope(overlayHost)
    Runtime.enterScope(overlayHost, 1969)
    val modifier = Modifier.fillMaxWidth().onGloballyPositioned(
      Runtime.closure(arrayOf<Any?>()) {
        // Runs on every global position change and stores the coordinates read by containerHeight.
        containerCoordinatesState.value = it
      }
    ).overlay(
      overlayHostKey = treeOptions.focusBorderOverlayHostKey,
      content = Runtime.closure(
        arrayOf<Any?>(adjustedTreeModel, treeOptions),
        TreeOverlayContent(
          treeModel = adjustedTreeModel,
          focusTargetScope = focusTargetScope,
          treeOptions = treeOptions
        )
      )
    ).speedSearch(
      treeOptions.speedSearchOptions,
      adjustedTreeModel.listModel
    )
    overlayHost.withModifier(
      modifier,
      Runtime.closure(
        arrayOf<Any?>(scrollDirection, scrollState, adjustedTreeModel, containerHeight),
        TreeModifierContent(
          scrollDirection = scrollDirection,
          scrollState = scrollState,
          containerHeight = containerHeight,
          treeModel = adjustedTreeModel,
          focusTargetScope = focusTargetScope
        )
      )
    )
    Runtime.exitScope(overlayHost)
  }
}

/**
 * Keeps a value in the Elnovia state across passes, creating it with [init] when nothing is stored yet,
 * and notifying [RememberObserver] values when they are dropped or created.
 */
private inline fun <T : Any> ElnoviaContext.rememberOnce(init: () -> T): T {
  // The stored key is read first, Unit is written back, and then the value is read, so this order
  // must stay the same on every pass.
  val key: Any = Unit
  val storedKey = elnoviaState?.loadAny()
  elnoviaState?.storeAny(key)
  val storedValue = elnoviaState?.loadAny()
  // A stored null counts as absent, which is why T is bounded by Any.
  val remembered: Any = if (storedKey == key && storedValue != null) {
    storedValue
  } else {
    // A replaced observer is told it was forgotten before init runs; failures are logged so that
    // creation still proceeds.
    if (storedValue is RememberObserver) {
      protectingScopes {
        try {
          storedValue.onForgotten()
        } catch (throwable: Throwable) {
          runtimeLogger.error(throwable, "Failed to call onForgotten on $storedValue")
        }
      }
    }
    protectingScopes {
      val created = init()
      // Without an elnoviaState nothing is stored, because every store is null-safe, so init runs
      // again on each pass.
      if (created is RememberObserver && elnoviaState != null) {
        try {
          created.onRemembered()
        } catch (throwable: Throwable) {
          runtimeLogger.error(throwable, "Failed to call onRemembered on $created")
        }
      }
      created
    }
  }
  // Stores whichever value was chosen, whether reused or newly created.
  elnoviaState?.storeAny(remembered)
  @Suppress("UNCHECKED_CAST")
  return remembered as T
}

/**
 * Runs [block] with the scopes of the current Elnovia state marked as protected, restoring the previous flag afterwards.
 */
private inline fun <R> ElnoviaContext.protectingScopes(block: () -> R): R {
  // With no state, there is no flag to set and the block simply runs.
  val state = elnoviaState ?: return block()
  // The previous flag is kept so that nested calls restore it correctly.
  val oldValue = state.scopesProtected
  state.scopesProtected = true
  try {
    return block()
  } finally {
    // The finally block restores the flag even when the block throws.
    state.scopesProtected = oldValue
  }
}
