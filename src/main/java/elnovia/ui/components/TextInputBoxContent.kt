/*
 * Renders the text input's editor alone inside a Box, the case with no prefix or suffix. Invoking
 * it runs InnerTextInputContent in the focus target scope, passing the style's padding unchanged
 * and stretching the editor across the box's full width.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import elnovia.ElnoviaContext
import elnovia.ui.components.editor.EditorData

internal class TextInputBoxContent(
    private val focusScope: FocusTargetScope,
    private val wrappedEditorModel: TextInputWrappedEditorModel,
    private val themedEditorData: EditorData,
    private val style: TextInputStyle,
    private val placeholderBuilder: ElnoviaContext.() -> Unit,
) : (BoxScope) -> Unit {

    override fun invoke(box: BoxScope) {
        with(focusScope) {
            InnerTextInputContent(
                wrappedEditorModel,
                themedEditorData,
                style.padding,
                placeholderBuilder,
                Modifier.fillMaxWidth(),
            )
        }
    }

}
