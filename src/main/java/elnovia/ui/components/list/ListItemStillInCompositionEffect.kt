/*
 * Makes a disposable effect whose dispose sets the shared stillInCompositionState to false.
 * ListItemFocusRestoreEffect checks that flag before it requests focus on the list.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class ListItemStillInCompositionEffect(
    private val stillInCompositionState: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
            stillInCompositionState.value = false
        }
    }
}
