/*
 * Gives the editor line height as the effective line height of the monospaced editor font metrics,
 * read inside a runtime scope.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp

import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal object EditorLineHeight : (ElnoviaContext) -> Dp {
  override fun invoke(nc: ElnoviaContext): Dp {
    Runtime.enterScope(nc, 1550)
    val metrics = nc.paragraphMonospacedEditorFontMetrics()
    Runtime.exitScope(nc)
    return metrics.effectiveLineHeight
  }

}
