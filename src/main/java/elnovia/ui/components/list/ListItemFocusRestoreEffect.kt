/*
 * Makes a disposable effect for a list item whose dispose may give focus back to the list's focus
 * requester. It works together with ListItemStillInCompositionEffect, which sets the same shared
 * flag to false on its own dispose. When that happens first, no focus is requested.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.loop.tryToInvalidateCurrentFrame

internal class ListItemFocusRestoreEffect(
    private val bindings: Bindings,
    private val context: ElnoviaContext,
    private val filteredListModel: ListModel<*>,
    private val listItemKey: Any?,
    private val focusTargetScope: FocusTargetScope,
    private val childFocusedState: MutableState<Boolean>,
    private val stillInCompositionState: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
            tryToInvalidateCurrentFrame(bindings) {
                // Hand focus back to the list when a focused child goes away while the cursor is on another item.
                if (childFocusedState.value &&
                    context.read(filteredListModel.state).cursorKey != listItemKey &&
                    stillInCompositionState.value
                ) {
                    // The lambda returns true only when it requested focus. That boolean is passed
                    // to tryToInvalidateCurrentFrame.
                    focusTargetScope.focusRequester.requestFocus()
                    true
                } else false
            }
        }
    }
}
