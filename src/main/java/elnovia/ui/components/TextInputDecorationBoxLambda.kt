package elnovia.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import fleet.compose.theme.ActionContextCollector
import elnovia.ElnoviaContext
import elnovia.ui.components.editor.EditorData
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.events.HandlerScope

private class TextInputDecorationBoxLambda(
    private val decorationBox: (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit,
    private val editorModel: EditorModel,
    private val onInput: ((HandlerScope, String) -> Unit)?,
    private val actionContextCollector: ActionContextCollector,
    private val onCaretOrInputMove: ((HandlerScope, String, Long) -> Unit)?,
    private val style: TextInputStyle,
    private val editorData: EditorData,
    private val onCancel: ((HandlerScope, String) -> Unit)?,
    private val onConfirm: ((HandlerScope, String) -> Unit)?,
    private val focusRequester: FocusRequester,
    private val minHeightLines: Int,
    private val maxHeightLines: Int,
    private val prefixBuilder: (ElnoviaContext.() -> Unit)?,
    private val suffixBuilder: (ElnoviaContext.() -> Unit)?,
    private val prefixAlignment: Alignment.Vertical,
    private val placeholderBuilder: (ElnoviaContext.() -> Unit)?,
    private val suffixAlignment: Alignment.Vertical,
    private val currentEnabled: State<Boolean>,
    private val focusState: MutableState<FocusState>,
) : (FocusTargetScope) -> Unit {
    override fun invoke(scope: FocusTargetScope) {
        decorationBox.invoke(
            scope,
            TextInputDecorationContent(
                style,
                editorData,
                editorModel,
                onCancel,
                onConfirm,
                focusRequester,
                minHeightLines,
                maxHeightLines,
                prefixBuilder,
                suffixBuilder,
                prefixAlignment,
                placeholderBuilder,
                suffixAlignment,
                onInput,
                actionContextCollector,
                onCaretOrInputMove,
                currentEnabled,
                focusState,
            ),
        )
    }
}
