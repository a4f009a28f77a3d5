/*
 * The effect body ignores its scope and returns a PopupHoverDisposable with the same callback and
 * context, so disposing the effect reports hover as false.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import elnovia.ClosureContext
import elnovia.ElnoviaContext

internal class PopupDisposableEffect(private val onHover: ClosureContext.(Boolean) -> Unit,
                                     private val boundary: ElnoviaContext) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = PopupHoverDisposable(onHover, boundary)
}
