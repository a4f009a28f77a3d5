/*
 * Pointer handler that requests keyboard focus for the input through the focus requester, but only
 * when the editor is writable; for a read-only editor this handler requests nothing.
 */
package elnovia.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.ui.events.HandlerScope

internal class TextInputMouseFocus(
    private val wrappedEditorModel: TextInputWrappedEditorModel,
    private val focusRequester: FocusRequester,
) : (HandlerScope, PointerInputChange) -> Unit {

    override fun invoke(handlerScope: HandlerScope, change: PointerInputChange) {
        if (wrappedEditorModel.editor.writable) {
            focusRequester.requestFocus()
        }
    }

}
