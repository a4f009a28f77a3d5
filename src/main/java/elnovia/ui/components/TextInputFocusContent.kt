/*
 * Builds the focused body of a text input, run with a FocusTargetScope. It wraps the supplied
 * editor model so that each mutation reports text changes and primary caret moves to the onInput
 * and onCaretOrInputMove callbacks, tagged as keyboard-initiated. It then derives state colors and
 * an editor theme from the current enabled and focus values. Next it copies the editor data with
 * that theme and a caret highlighter, and renders TextInputEditorContent inside a boundary with
 * the theme provided as LocalTheme.
 */
package elnovia.ui.components

import andel.editor.Editor
import andel.editor.MutableEditor

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.LocalTheme

import kotlinx.coroutines.Job

import elnovia.ElnoviaContext
import elnovia.memo
import elnovia.ui.components.editor.EditorData
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.components.editor.LocalCaretBlinkingEnabled
import elnovia.ui.core.Initiator
import elnovia.ui.core.boundary
import elnovia.ui.events.HandlerScope

/**
 * The enabled and focus values are held as State objects and read inside invoke, so each
 * invocation uses the values current at that moment.
 */
internal class TextInputFocusContent(
  private val style: TextInputStyle,
  private val editorData: EditorData,
  private val editorModel: EditorModel,
  private val onCancel: (HandlerScope.(String) -> Unit)?,
  private val onConfirm: (HandlerScope.(String) -> Unit)?,
  private val focusRequester: FocusRequester,
  private val minHeightLines: Int,
  private val maxHeightLines: Int,
  private val prefixBuilder: (ElnoviaContext.() -> Unit)?,
  private val suffixBuilder: (ElnoviaContext.() -> Unit)?,
  private val prefixAlignment: Alignment.Vertical,
  private val placeholderBuilder: (ElnoviaContext.() -> Unit)?,
  private val suffixAlignment: Alignment.Vertical,
  private val onInput: (HandlerScope.(String) -> Unit)?,
  private val actionContextCollector: ActionContextCollector,
  private val onCaretOrInputMove: (HandlerScope.(text: String, caretOffset: Long) -> Unit)?,
  private val currentEnabled: State<Boolean>,
  private val focusState: MutableState<FocusState?>,
) : (FocusTargetScope) -> Unit {
  override fun invoke(focusTargetScope: FocusTargetScope) {
    with(focusTargetScope) {
      // Forwards edits to the underlying model and reports text and primary caret changes to the callbacks.
      val wrappedEditorModel = object : EditorModel {
        override val editor: Editor
          get() = editorModel.editor

        override fun mutate(f: MutableEditor.() -> Unit): Job =
          editorModel.mutate {
            // The caller's edit runs first, so the comparisons below see the edited document and
            // caret.
            f()
            val mutatedEditor = this
            // The text is converted to a String once and shared by every callback call in this
            // mutation.
            val mutatedText = mutatedEditor.document.text.charSequence().toString()

            // Text changes take precedence over caret moves: typing one character fires onInput
            // and onCaretOrInputMove once each, and the caret-only branch is skipped.
            if (editor.document.text != mutatedEditor.document.text) {
              onInput?.invoke(HandlerScope(actionContextCollector, Initiator.KeyboardEvent), mutatedText)
              onCaretOrInputMove?.invoke(
                HandlerScope(actionContextCollector, Initiator.KeyboardEvent),
                mutatedText,
                mutatedEditor.multiCaret.primaryCaret.offset)
            }
            else if (editor.multiCaret.primaryCaret.offset != mutatedEditor.multiCaret.primaryCaret.offset) {
              // Caret-only moves, such as arrow keys, report the unchanged text with the new
              // primary caret offset and never fire onInput.
              onCaretOrInputMove?.invoke(
                HandlerScope(actionContextCollector, Initiator.KeyboardEvent),
                mutatedText,
                mutatedEditor.multiCaret.primaryCaret.offset)
            }
          }
      }
      // State colors are recomputed on every invocation, while the theme below goes through memo.
      val stateColors = style.colors.getStateColors(currentEnabled.value, this@TextInputFocusContent.focusState.value)
      val inputTheme = memo {
        prepareEditorTheme(style.colors, style.textStyle, currentEnabled.value, this@TextInputFocusContent.focusState.value)
      }
      // Caret blinking is read from the composition local at invoke time and passed to the
      // highlighter.
      val caretBlinkingEnabled: Boolean = LocalCaretBlinkingEnabled.current

      // The original editorData is kept and passed on alongside this themed copy.
      val themedEditorData : EditorData = editorData.copy(
        theme = inputTheme,
        highlighter = editorCaretsHighlighterBlinking(editorData, caretBlinkingEnabled))

      // Providing the input theme lets nested content read the same theme as the editor.
      CompositionLocalProvider(LocalTheme provides inputTheme) {
        // Both the raw and the wrapped model are passed on, and only edits made through the
        // wrapped one trigger the input and caret callbacks.
        boundary(
          TextInputEditorContent(
            editorModel,
            editorData,
            onCancel,
            wrappedEditorModel,
            onConfirm,
            focusRequester,
            style,
            stateColors,
            minHeightLines,
            maxHeightLines,
            prefixBuilder,
            suffixBuilder,
            prefixAlignment,
            themedEditorData,
            placeholderBuilder,
            suffixAlignment,
            currentEnabled,
            this@TextInputFocusContent.focusState,
            focusTargetScope
          )
        )
      }
    }
  }
}
