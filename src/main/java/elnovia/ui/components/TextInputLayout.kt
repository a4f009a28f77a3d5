/*
 * Chooses the text input's outer layout from which affixes were supplied. With a prefix or suffix
 * it lays out a vertically centred Row through TextInputRowContent, which places the affixes and
 * the weighted editor. Otherwise a Box through TextInputBoxContent holds only the editor. The
 * constructor values are only forwarded to those content objects, and the layout direction, gap
 * and affix alignments are used only in the Row case.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import elnovia.ElnoviaContext
import elnovia.ui.components.editor.EditorData

internal class TextInputLayout(
    private val prefixBuilder: (ElnoviaContext.() -> Unit)?,
    private val suffixBuilder: (ElnoviaContext.() -> Unit)?,
    private val style: TextInputStyle,
    private val layoutDirection: LayoutDirection,
    private val prefixAlignment: Alignment.Vertical,
    private val wrappedEditorModel: TextInputWrappedEditorModel,
    private val themedEditorData: EditorData,
    private val segmentGap: Dp,
    private val placeholderBuilder: ElnoviaContext.() -> Unit,
    private val suffixAlignment: Alignment.Vertical,
    private val focusScope: FocusTargetScope,
) : (ElnoviaContext) -> Unit {

    override fun invoke(context: ElnoviaContext) {
        // Either affix alone is enough, so a field with only a suffix still takes the Row path.
        if (prefixBuilder != null || suffixBuilder != null) {
            context.Row(
                verticalAlignment = Alignment.CenterVertically,
                content = TextInputRowContent(
                    prefixBuilder,
                    style,
                    layoutDirection,
                    prefixAlignment,
                    focusScope,
                    wrappedEditorModel,
                    themedEditorData,
                    segmentGap,
                    suffixBuilder,
                    placeholderBuilder,
                    suffixAlignment
                )
            )
        } else {
            // Without affixes the editor is vertically centred at the start edge and keeps the
            // style's whole padding on every side.
            context.Box(
                contentAlignment = Alignment.CenterStart,
                content = TextInputBoxContent(
                    focusScope,
                    wrappedEditorModel,
                    themedEditorData,
                    style,
                    placeholderBuilder
                )
            )
        }
    }

}
