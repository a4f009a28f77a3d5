package elnovia.ui.components

import elnovia.StateCell
import elnovia.model.components.TextInputData
import elnovia.ui.events.HandlerScope

/**
 * Model for text input.
 *
 *
 * @param state state storage.
 * @param onInput callback when user edits text.
 * @param onCancel callback when user cancels text input.
 * @param onCaretMoveOrInput callback when caret location changes or text is input.
 * @param onConfirm callback when user confirms text input.
 */
data class TextInputModel(
    val state: StateCell<TextInputData>,
    val onInput: ((HandlerScope, String) -> Unit)? = null,
    val onCancel: ((HandlerScope, String) -> Unit)? = null,
    val onCaretMoveOrInput: ((HandlerScope, String, Long) -> Unit)? = null,
    val onConfirm: ((HandlerScope, String) -> Unit)? = null,
) {
    /** Replaces the field's text, the caret after it. */
    fun setText(text: String) = state.update { it.clearAndTypeIn(text) }
}

/** The data of a one-line field holding [text]. */
@Suppress("UNUSED_PARAMETER")
fun TextInputState(meta: Unit, text: String): TextInputData = createTextInputData(text)
