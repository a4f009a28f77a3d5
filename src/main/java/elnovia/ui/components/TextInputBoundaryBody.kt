/*
 * Renders a text field over a TextInputModel, optionally showing a gray completion after the typed
 * text. textInput fills in defaults for the placeholder and the prefix and suffix slots, then runs
 * TextInputBoundaryBody inside a boundary. The body derives an editor-state cell from the model's
 * state through a lens. On the read side the lens adds the completion as an inlay; on the write
 * side it stores only the editor back. The body then builds the editor model and rendering data
 * from that cell and hands them to the lower-level textInput, together with a Tab action that
 * accepts the completion.
 */
package elnovia.ui.components

import andel.editor.SimpleEditorState
import andel.editor.mutate
import andel.intervals.Intervals
import andel.lines.Inlay
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.graphics.Color
import elnovia.ui.core.boundary
import elnovia.ui.withModifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.lens
import elnovia.model.CommonTrigger
import elnovia.model.buildAction
import elnovia.readNonReactive
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.components.editor.EditorPopup
import elnovia.ui.components.editor.GrayCompletionInlay
import elnovia.ui.components.editor.editorData

/**
 * Holds every textInput argument so the boundary can run them as a single function of the context.
 */
private class TextInputBoundaryBody(
  private val grayCompletion: ((String) -> String?)?,
  private val model: TextInputModel,
  private val editorModelBuilder: (StateCell<SimpleEditorState>) -> EditorModel,
  private val inlayRenderer: ElnoviaContext.(Inlay) -> Unit,
  private val popups: List<EditorPopup>,
  private val placeholderBuilder: ElnoviaContext.() -> Unit,
  private val prefixBuilder: ElnoviaContext.() -> Unit,
  private val suffixBuilder: ElnoviaContext.() -> Unit,
  private val prefixAlignment: Alignment.Vertical,
  private val suffixAlignment: Alignment.Vertical,
  private val style: TextInputStyle,
  private val decorationBox: FocusTargetScope.(FocusTargetScope.() -> Unit) -> Unit,
) : (ElnoviaContext) -> Unit {
  override fun invoke(boundary: ElnoviaContext) {
    with(boundary) {
      // Without grayCompletion the cell is a plain view of the model's editor field; with it, the
      // read side also rewrites the layout's inlays.
      val simpleEditorState = when (grayCompletion) {
        null -> lens(model.state, { it.editor }, { c, v -> c.copy(editor = v) })
        else -> {
          lens(model.state, {
            val content = it.editor.document.text.charSequence().toString()
            val length = content.length.toLong()
            // The remainder is whatever follows the typed text: for content "sel" and a completion
            // "select", removePrefix yields "ect", while a completion that does not start with the
            // content is kept whole.
            val completionText = grayCompletion
              .invoke(content)
              ?.removePrefix(content)
            // The completed remainder is shown as a gray inlay at the end of the text.
            val inlays = when (completionText) {
              // Each read replaces all of the layout's inlays, so when there is no completion any
              // earlier inlay is cleared.
              null -> Intervals.droppingCollapsed().empty()
              else -> Intervals.droppingCollapsed().fromSingle(
                length,
                length,
                0L,
                GrayCompletionInlay(completionText)
              )
            }
            // Only the inlays change here, and writes through the lens store the editor exactly as
            // given.
            it.editor.copy(
              editorLayout = it.editor.editorLayout.copy(
                inlays = inlays
              )
            )
          },
            { c, v ->
              c.copy(editor = v)
            })
        }
      }

      val editorModel = editorModelBuilder(simpleEditorState)
      // The state is read through the lens, so it already carries the completion inlay.
      val state = read(simpleEditorState)
      val theme = getTheme()
      val editorData = state.editorData(
        simpleEditorState,
        theme,
        renderInlay = { inlay ->
          if (inlay is GrayCompletionInlay) {
            // The completion renders as code text in the theme's secondary color.
            UiText(
              text = inlay.text,
              textStyle = TextStyleKeys.code,
              textColor = getTheme().get(ThemeKeys.textSecondary)
            )
          } else {
            // Any other inlay goes to the caller's renderer.
            inlayRenderer.invoke(this, inlay)
          }
        },
      ).copy(popups = popups)

      // This read does not subscribe, so the minimum and maximum height lines come from the state
      // as it is at this moment.
      val data = model.state.readNonReactive()
      textInput(
        editorModel,
        editorData,
        Modifier
          .focusGroup()
          .overrideContextActions(
            buildAction(
              TextInputActionIds.CompleteStatement.id,
              "Complete Statement"
            ) {
              shortcut(CommonTrigger.Tab)
              callback {
                // The content is read when Tab is pressed, so the completion matches the current
                // text.
                val content = model.state.readNonReactive().content
                // The mutation gets the full completion, not the remainder shown in gray.
                val statement = grayCompletion?.invoke(content)
                if (statement != null) {
                  model.state.update {
                    it.copy(
                      editor = it.editor.mutate(
                        CompleteStatementMutation(statement)
                      )
                    )
                  }
                } else {
                  // With no completion, Tab is passed on instead of being consumed.
                  propagate()
                }
              }
            }
          ),
        data.minHeightLines,
        data.maxHeightLines,
        placeholderBuilder = placeholderBuilder,
        prefixBuilder = prefixBuilder,
        suffixBuilder = suffixBuilder,
        prefixAlignment = prefixAlignment,
        suffixAlignment = suffixAlignment,
        style = style,
        decorationBox = decorationBox,
        onInput = model.onInput,
        onCancel = model.onCancel,
        onCaretMoveOrInput = model.onCaretMoveOrInput,
        onConfirm = model.onConfirm,
      )
    }
  }
}

/**
 * A text field over [model]: [placeholderText] shows while it is empty; when [grayCompletion] completes the text,
 * the rest shows in gray after it and Tab types it in.
 */
fun ElnoviaContext.textInput(
  model: TextInputModel,
  modifier: Modifier = Modifier,
  placeholderText: String? = null,
  prefixBuilder: (ElnoviaContext.() -> Unit)? = null,
  suffixBuilder: (ElnoviaContext.() -> Unit)? = null,
  popups: List<EditorPopup> = emptyList(),
  inlayRenderer: ElnoviaContext.(Inlay) -> Unit = NoopInlayHandler,
  grayCompletion: ((String) -> String?)? = null,
  style: TextInputStyle = defaultTextInputStyle(),
  editorModelBuilder: (StateCell<SimpleEditorState>) -> EditorModel = SimpleEditorModelMapper,
  prefixAlignment: Alignment.Vertical = Alignment.CenterVertically,
  suffixAlignment: Alignment.Vertical = Alignment.CenterVertically,
  decorationBox: FocusTargetScope.(FocusTargetScope.() -> Unit) -> Unit = FocusTargetApplier,
) {
  // An empty Box fills the slot when no prefix or suffix is given.
  val segment: ElnoviaContext.() -> Unit = { Box() }
  // The placeholder uses the theme's input hint color and falls back to gray; with no text it
  // draws nothing.
  val placeholder: ElnoviaContext.() -> Unit = placeholderText?.let { text ->
    { UiText(text, getTheme().getOrNull(ThemeKeys.InputFieldHintDefault) ?: Color.Gray, style.textStyle) }
  } ?: {}
  withModifier(modifier) {
    boundary(
      TextInputBoundaryBody(
        grayCompletion, model, editorModelBuilder, inlayRenderer, popups, placeholder, prefixBuilder ?: segment,
        suffixBuilder ?: segment, prefixAlignment, suffixAlignment, style, decorationBox,
      ),
    )
  }
}
