/*
 * Draws each caret whose cell currently holds data, reading every cell through the context and
 * painting it with the shared theme.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.graphics.drawscope.DrawScope
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.model.Theme

internal class CaretDrawAction(
    private val caretsDrawData: List<Cell<CaretDrawData?>>,
    private val context: ElnoviaContext,
    private val theme: Theme,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        caretsDrawData.forEach { cell ->
            val caretDrawData = context.read(cell)

            // A null value means that caret has nothing to draw now, so it is skipped.
            if (caretDrawData != null) {
                canvas.drawCaret(caretDrawData, theme)
            }
        }
    }
}
