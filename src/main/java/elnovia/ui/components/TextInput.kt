package elnovia.ui.components

import andel.editor.simpleEditor
import andel.text.Text
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.StateCell
import elnovia.lensNoRemember
import elnovia.readNonReactive
import elnovia.remember
import fleet.compose.foundation.autoFocus
import fleet.compose.theme.components.Icon
import elnovia.model.ActionId
import elnovia.model.Theme
import elnovia.model.ThemeKey
import elnovia.model.components.TextInputData
import elnovia.state
import elnovia.ui.components.editor.EditorData
import elnovia.ui.components.editor.EditorHighlighter
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.core.FocusNode
import elnovia.ui.events.HandlerScope
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.theme

/** The colours of a text field in one state. */
data class TextInputStateColors(
  val borderColor: Color,
  val backgroundColor: Color,
  val contentColor: Color,
  val selectionColor: Color?,
) {
  val fill: Color get() = backgroundColor
  val border: Color get() = borderColor
}

/** The colours of a text field in each state, and of its focus ring. */
data class TextInputColors(
  val enabledColors: TextInputStateColors,
  val focusedColors: TextInputStateColors,
  val disabledColors: TextInputStateColors,
  val focusOutlineColor: Color,
) {
  val focusRing: Color get() = focusOutlineColor

  fun getStateColors(enabled: Boolean, focusState: FocusState?): TextInputStateColors = when {
    !enabled -> disabledColors
    focusState?.isFocused == true -> focusedColors
    else -> enabledColors
  }
}

/** How a text field looks: its room, shape, colours and the text style of its editor. */
data class TextInputStyle(
  val padding: PaddingValues,
  val minWidth: Dp,
  val minHeight: Dp,
  val focusRing: Boolean,
  val shape: Shape,
  val colors: TextInputColors,
  val textStyle: ThemeKey<TextSpec> = TextStyleKeys.Code,
  val contentPadding: PaddingValues = padding,
  val containAllInVerticalBounds: Boolean = false,
  val maxHeight: Dp = Dp.Unspecified,
)

private fun ReadScope.color(key: ThemeKey<Color>, default: Color) = theme.getOrNull(key) ?: default

private fun ReadScope.stateColors(border: ThemeKey<Color>, background: ThemeKey<Color>, text: ThemeKey<Color>, selection: ThemeKey<Color>?) =
  TextInputStateColors(
    color(border, Color.Gray), color(background, Color.White), color(text, Color.Black), selection?.let { color(it, Color(0x662675BF)) },
  )

fun ElnoviaContext.defaultTextInputStyle(): TextInputStyle = TextInputStyle(
  padding = PaddingValues(6.dp, 4.dp, 6.dp, 4.dp),
  minWidth = 40.dp,
  minHeight = 0.dp,
  focusRing = true,
  shape = RoundedCornerShape(4.dp, 4.dp, 4.dp, 4.dp),
  colors = TextInputColors(
    stateColors(ThemeKeys.InputFieldBorderDefault, ThemeKeys.InputFieldBackgroundDefault, ThemeKeys.InputFieldTextDefault, ThemeKeys.InputFieldSelectionBackgroundDefault),
    stateColors(ThemeKeys.InputFieldFocusBorderDefault, ThemeKeys.InputFieldBackgroundDefault, ThemeKeys.InputFieldTextDefault, ThemeKeys.InputFieldSelectionBackgroundDefault),
    stateColors(ThemeKeys.InputFieldBorderDisabled, ThemeKeys.InputFieldBackgroundDisabled, ThemeKeys.InputFieldTextDisabled, null),
    color(ThemeKeys.InputFocusedFocusRing, Color(0x552675BF)),
  ),
)

/** The default style with the error colours. */
fun ElnoviaContext.errorTextInputStyle(): TextInputStyle = defaultTextInputStyle().let {
  val error = stateColors(ThemeKeys.InputFieldBorderError, ThemeKeys.InputFieldBackgroundError, ThemeKeys.InputFieldTextError, ThemeKeys.InputFieldSelectionBackgroundError)
  it.copy(colors = it.colors.copy(enabledColors = error, focusedColors = error.copy(borderColor = color(ThemeKeys.InputFieldFocusBorderError, Color.Red)),
    focusOutlineColor = color(ThemeKeys.InputErrorFocusedFocusRing, Color(0x55FF0000))))
}

/** The theme the editor of a field draws with: its text style as the code font, its text, caret and selection colours. */
fun ReadScope.prepareEditorTheme(colors: TextInputColors, textStyle: ThemeKey<TextSpec>, enabled: Boolean, focusState: FocusState?): Theme {
  val state = colors.getStateColors(enabled, focusState)
  return theme.patch(
    TextStyleKeys.Code to theme.textSpec(textStyle),
    ThemeKeys.EditorText to state.contentColor,
    ThemeKeys.EditorCaretBackground to color(ThemeKeys.InputFieldCaretDefault, state.contentColor),
    ThemeKeys.InputFieldSelectionBackgroundDefault to (state.selectionColor ?: Color.Transparent),
    ThemeKeys.EditorCurrentLineBackgroundFocused to Color.Transparent,
    ThemeKeys.EditorCurrentLineBackgroundDefault to Color.Transparent,
  )
}

/** The carets of [editorData], blinking or not. */
fun editorCaretsHighlighterBlinking(editorData: EditorData, blinking: Boolean): EditorHighlighter =
  editorData.highlighter.copy(blinking = blinking)

/** A text field's model is any editor model; it reports changes through the callbacks around it. */
typealias TextInputWrappedEditorModel = EditorModel

/** Replaces the text with a completed statement. */
internal typealias CompleteStatementMutation = StatementTyper

fun EditorModel.getContent(): String = editor.document.text.toString()

enum class TextInputActionIds(value: String) {
  Cancel("text-input/cancel"),
  Confirm("text-input/confirm"),
  CompleteStatement("text-input/complete-statement"),
  ToggleActionOverride("text-input/insert-space");

  val id = ActionId(value)
}

enum class TextInputWithHistoryActionIds(value: String) {
  GoBack("text-input/history-back"),
  GoForth("text-input/history-forth");

  val id = ActionId(value)
}

val TEXT_INPUT_FOCUS_REF_TEST_KEY = TestDataKey<FocusNode>("textInput.focusNode")
val TEXT_INPUT_EDITOR_MODEL = TestDataKey<EditorModel>("textInput.editorModel")
val TEXT_INPUT_EDITOR_DATA = TestDataKey<EditorData>("textInput.editorData")

/** The content of a field's focus target, with the field's focus state. */
internal fun TextInputDecorationContent(
  style: TextInputStyle,
  editorData: EditorData,
  editorModel: EditorModel,
  onCancel: ((HandlerScope, String) -> Unit)?,
  onConfirm: ((HandlerScope, String) -> Unit)?,
  focusRequester: FocusRequester,
  minHeightLines: Int,
  maxHeightLines: Int,
  prefixBuilder: (ElnoviaContext.() -> Unit)?,
  suffixBuilder: (ElnoviaContext.() -> Unit)?,
  prefixAlignment: Alignment.Vertical,
  placeholderBuilder: (ElnoviaContext.() -> Unit)?,
  suffixAlignment: Alignment.Vertical,
  onInput: ((HandlerScope, String) -> Unit)?,
  actionContextCollector: ActionContextCollector,
  onCaretOrInputMove: ((HandlerScope, String, Long) -> Unit)?,
  currentEnabled: State<Boolean>,
  focusState: MutableState<FocusState>,
): (FocusTargetScope) -> Unit {
  @Suppress("UNCHECKED_CAST")
  val focusContent = TextInputFocusContent(
    style, editorData, editorModel, onCancel, onConfirm, focusRequester, minHeightLines, maxHeightLines,
    prefixBuilder, suffixBuilder, prefixAlignment, placeholderBuilder, suffixAlignment, onInput, actionContextCollector,
    onCaretOrInputMove, currentEnabled, focusState as MutableState<FocusState?>,
  )
  return { scope -> scope.withTextInputContextMenu(editorModel) { focusContent(scope) } }
}

/** What a press in a field tells its handler: the event, and the change it hit. */
class MouseInput(val event: PointerEvent, val target: PointerInputChange?)

/** Calls [onPress] for each press of a mouse button here. */
fun Modifier.mouseInput(onPress: MouseInput.(MouseInput) -> Unit): Modifier = pointerInput(onPress) {
  awaitPointerEventScope {
    while (true) {
      val event = awaitPointerEvent()
      if (event.type == PointerEventType.Press) MouseInput(event, event.changes.firstOrNull()).let { it.onPress(it) }
    }
  }
}

/** A press in a field focuses its editor, if the editor takes input. */
fun handleMouseInput(event: PointerEvent, target: PointerInputChange, scope: Any, model: EditorModel, focusRequester: FocusRequester) {
  if (model.editor.writable) focusRequester.requestFocus()
}

/** The data of a field holding [text], [minHeightLines] to [maxHeightLines] high. */
fun createTextInputData(text: String = "", minHeightLines: Int = 1, maxHeightLines: Int = 1): TextInputData =
  TextInputData(simpleEditor(Text.makeText(text), lineNumbers = false), minHeightLines, maxHeightLines)

fun ElnoviaContext.textInputModel(inputModel: StateCell<TextInputData> = state(TextInputModelFactoryAccess)): TextInputModel =
  TextInputModel(inputModel)

fun ElnoviaContext.textInputModel(onInput: (HandlerScope, String) -> Unit): TextInputModel =
  TextInputModel(state(TextInputModelFactoryAccess), onInput = onInput)


internal operator fun Int.times(dp: Dp): Dp = dp * this

/** Calls a text callback with the handler scope at hand. */
context(scope: HandlerScope)
operator fun ((HandlerScope, String) -> Unit).invoke(p: String) = this(scope, p)

/**
 * A text field over [model]: one line high when [singleLine], its prefix and suffix aligned by [verticalTextAlignment],
 * [placeholder] shown while it is empty; it takes the focus when it first shows if [autoFocus]; [onChange] sees each
 * change of the text, after the model's own `onInput`.
 */
fun ElnoviaContext.TextInput(
  model: TextInputModel,
  style: TextInputStyle = defaultTextInputStyle(),
  outerModifier: Modifier = Modifier,
  singleLine: Boolean = false,
  verticalTextAlignment: Alignment.Vertical = Alignment.CenterVertically,
  placeholder: String? = null,
  autoFocus: Boolean = false,
  onChange: ((String) -> Unit)? = null,
) {
  val field = remember(listOf(model, singleLine, onChange)) {
    // a one-line field never takes a newline: an edit that would bring one is dropped, unreported
    val bringsNewline = { text: String -> singleLine && '\n' in text && '\n' !in model.state.readNonReactive().content }
    model.copy(
      state = if (singleLine) model.state.lensNoRemember({ it.copy(minHeightLines = 1, maxHeightLines = 1) }) { old, new ->
        if (bringsNewline(new.content)) old else new.copy(minHeightLines = old.minHeightLines, maxHeightLines = old.maxHeightLines)
      } else model.state,
      onInput = { scope, text -> if (!bringsNewline(text)) { model.onInput?.invoke(scope, text); onChange?.invoke(text) } },
    )
  }
  textInput(
    field, if (autoFocus) outerModifier.autoFocus() else outerModifier, placeholderText = placeholder, style = style,
    prefixAlignment = verticalTextAlignment, suffixAlignment = verticalTextAlignment,
  )
}

/** A text field over [model] with the icon of [iconKey] before the text and [placeholder] shown while it is empty. */
fun ElnoviaContext.textInput(
  model: TextInputModel,
  iconKey: ThemeKey<String>? = null,
  placeholder: String? = null,
  style: TextInputStyle = defaultTextInputStyle(),
  modifier: Modifier = Modifier,
) = textInput(
  model, modifier, placeholderText = placeholder, style = style,
  prefixBuilder = iconKey?.let { key -> { Icon(iconKey = key, modifier = Modifier.padding(end = 4.dp)) } },
)
