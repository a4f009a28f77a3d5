/*
 * Builds the draw data for one caret from its position, text, viewport, style, theme and font
 * settings, and may return null. It first picks how the caret's rectangle reaches its target, then
 * hands every input to prepareCaretDrawData.
 */
package elnovia.ui.components.editor

import andel.editor.Caret
import andel.text.Text
import androidx.compose.ui.text.FontRasterizationSettings
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.model.Theme
import org.jetbrains.skia.paragraph.FontCollection

internal class CaretDrawDataFactory(
    private val caret: Caret,
    private val isPrimary: Boolean,
    private val text: Text,
    private val viewport: EditorViewport,
    private val style: CaretStyle,
    private val theme: Theme,
    private val monospacedFontMetrics: MonospacedFontMetrics,
    private val fontCollection: FontCollection,
    private val rasterSettings: FontRasterizationSettings,
) : (ElnoviaContext) -> CaretDrawData? {
    override fun invoke(boundary: ElnoviaContext): CaretDrawData? {
        // The preparation runs between enterScope and exitScope, and exitScope comes only after
        // the result is computed, so the two calls must stay paired around it.
        Runtime.enterScope(boundary, 1525)

        // When style.smooth is set, the caret glides toward its target rectangle. Otherwise it
        // jumps there at once.
        val cursorPositionFunction = if (style.smooth) {
            SmoothCursorPositionFunction
        } else {
            InstantCursorPositionFunction
        }

        val caretDrawData = boundary.prepareCaretDrawData(
            caret,
            isPrimary,
            text,
            viewport,
            style,
            theme,
            monospacedFontMetrics,
            fontCollection,
            rasterSettings,
            cursorPositionFunction,
        )

        Runtime.exitScope(boundary)
        return caretDrawData
    }
}
