/*
 * Returns the given popup offset unchanged and ignores the context, so no adjustment is applied.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.unit.DpOffset
import elnovia.ElnoviaContext

object EditorPopupOffsetFunction : (ElnoviaContext, DpOffset) -> DpOffset {
    override fun invoke(boundary: ElnoviaContext, value: DpOffset): DpOffset {
        return value
    }
}
