/*
 * Builds a focusable text field whose decoration the caller can replace. textInput remembers one
 * focus requester, a focus-state holder, a collector of action context and a State that follows
 * whether the editor is writable. It then packs all of them, together with the caller's arguments,
 * into TextInputDecorationBoxCall. When that call object is invoked, it hands decorationBox the
 * scope plus a TextInputDecorationContent built from the same values. The outer Box carries the
 * focus modifiers and writes each focus change into the holder. Both the decoration and the inner
 * content read that holder.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import elnovia.remember
import fleet.compose.theme.actionContextCollector
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import fleet.compose.theme.ActionContextCollector
import elnovia.ElnoviaContext
import elnovia.ui.components.editor.EditorData
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.events.HandlerScope

/**
 * Holds every argument of one textInput call, so the decoration box gets the inner content as a
 * ready value. TextInputDecorationContent takes these values in a different order than this
 * constructor does. Reordering either side therefore needs the call in invoke checked argument by
 * argument. The caller's onCaretMoveOrInput arrives here as onCaretOrInputMove.
 */
private class TextInputDecorationBoxCall(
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
    /**
     * The same scope goes to decorationBox as its receiver. The decoration then passes it on when
     * it calls the inner content.
     */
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

/**
 * A bordered text field around the editor of [editorModel]: its height is [minHeightLines] to [maxHeightLines]
 * lines, [prefixBuilder] and [suffixBuilder] stand beside the text, [placeholderBuilder] shows while it is empty.
 * [onInput] sees each change of the text, [onCaretMoveOrInput] also each caret move; Enter confirms and Escape
 * cancels while the editor is writable.
 */
fun ElnoviaContext.textInput(
  editorModel: EditorModel,
  editorData: EditorData,
  modifier: Modifier = Modifier,
  minHeightLines: Int = 1,
  maxHeightLines: Int = 1,
  placeholderBuilder: (ElnoviaContext.() -> Unit)? = null,
  prefixBuilder: (ElnoviaContext.() -> Unit)? = null,
  suffixBuilder: (ElnoviaContext.() -> Unit)? = null,
  prefixAlignment: Alignment.Vertical = Alignment.CenterVertically,
  suffixAlignment: Alignment.Vertical = Alignment.CenterVertically,
  style: TextInputStyle = defaultTextInputStyle(),
  decorationBox: FocusTargetScope.(FocusTargetScope.() -> Unit) -> Unit = FocusTargetApplier,
  onInput: ((HandlerScope, String) -> Unit)? = null,
  onCancel: ((HandlerScope, String) -> Unit)? = null,
  onCaretMoveOrInput: ((HandlerScope, String, Long) -> Unit)? = null,
  onConfirm: ((HandlerScope, String) -> Unit)? = null,
) {
  // Remembered, so recompositions keep one requester. The Box's focusRequester modifier and the
  // scope's focusRequester are that same object.
  val focusRequester = remember { FocusRequester() }
  // Starts as Inactive and stays so until onFocusChanged first reports a state.
  val focusState = remember { mutableStateOf<FocusState>(FocusStateImpl.Inactive) }
  // A single State object whose value is refreshed to editor.writable on every pass, so content
  // holding it reads the current value rather than the one at creation.
  val currentEnabled = rememberUpdatedState(editorModel.editor.writable)
  // One collector, remembered, so the Box's actionContextCollector modifier and the content built
  // later share it.
  val collector = remember { ActionContextCollector() }
  // A getter function, not a value. The scope calls it on each read of focusState.
  val getFocusState = textInputFocusState(focusState)
  val content = TextInputDecorationBoxCall(
    decorationBox, editorModel, onInput, collector, onCaretMoveOrInput, style, editorData, onCancel, onConfirm, focusRequester,
    minHeightLines, maxHeightLines, prefixBuilder, suffixBuilder, prefixAlignment, placeholderBuilder, suffixAlignment,
    currentEnabled, focusState,
  )
  // the style's maximum height bounds the field
  Box(
    modifier.heightIn(max = style.maxHeight).actionContextCollector(collector).focusRequester(focusRequester).focusProperties(textInputFocusProperties)
      .onFocusChanged { focusState.value = it }.focusTarget(),
  ) {
    // Delegates every ElnoviaContext member to the receiver in scope and adds only the two focus
    // members.
    content(object : FocusTargetScope, ElnoviaContext by this {
      override val focusRequester: FocusRequester = focusRequester
      // A getter, not a stored value, so every read goes through getFocusState and does not return
      // a state captured when the object was made.
      override val focusState: FocusState? get() = getFocusState()
    })
  }
}
