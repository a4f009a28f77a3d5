/*
 * The disposal of this effect result calls onHover with false on the stored context, which clears
 * the hover when the effect ends.
 */
package elnovia.ui.components.editor

import androidx.compose.runtime.DisposableEffectResult
import elnovia.ClosureContext
import elnovia.ElnoviaContext

class PopupHoverDisposable(private val onHover: ClosureContext.(Boolean) -> Unit,
                           private val context: ElnoviaContext) : DisposableEffectResult {
  override fun dispose() {
    onHover(context, false)
  }

}
