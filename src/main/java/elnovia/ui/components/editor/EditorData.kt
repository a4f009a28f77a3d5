package elnovia.ui.components.editor

import andel.editor.EditorScrollCommand
import andel.editor.MultiCaret
import andel.editor.SimpleEditorState
import andel.intervals.Interval
import andel.intervals.Intervals
import elnovia.model.components.editor.HoverableKind
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import andel.lines.LinesCache
import andel.text.Text
import andel.text.TextRange
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Density
import elnovia.CapturedBindings
import elnovia.ElnoviaContext
import elnovia.ui.components.PopupFocusPolicy
import elnovia.StateCell
import elnovia.model.Theme
import elnovia.model.components.editor.MarkupData
import elnovia.model.components.editor.RenderLineNumbers
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.Key

/** A key of the [EditorData.meta] map. */
interface EditorDataKey<T> : Key<T, EditorData>

/** What the carets look like: drawn or not, and whether they blink while the editor has the focus. */
data class EditorHighlighter(val carets: Boolean = true, val blinking: Boolean = true)

/** Whether carets blink; a text field may turn it off for its carets. */
val LocalCaretBlinkingEnabled = staticCompositionLocalOf(LocalCaretBlinkingEnabledDefault)

/** The remainder of a completion, shown in gray after the text; Tab types it in. */
class GrayCompletionInlay(val text: String) : Inlay()

/**
 * A popup of an editor, such as a completion list, shown below the text at [offset]: [focusBehavior] tells whether
 * it takes the focus (as a focus layer, modal or not, [focusLayerAction] running when the layer is left), and
 * [ownerData] goes with it to the actions performed in it.
 */
class EditorPopup(
  val key: String,
  val offset: Long,
  val renderFn: (ElnoviaContext) -> Unit,
  val focusBehavior: PopupFocusPolicy = PopupFocusPolicy.NonFocusable,
  val focusLayerAction: () -> Unit = {},
  val ownerData: Any? = null,
)

/** Everything an editor view shows: the text and carets of the editor, with how to draw them. */
data class EditorData(
  val text: Text,
  val mainCaret: MultiCaret,
  val linesLayout: LinesCache,
  val inlays: Intervals<Long, Inlay> = Intervals.empty(),
  val folds: Intervals<Long, Fold> = Intervals.empty(),
  val composableTextRange: TextRange? = null,
  val lineNumbers: RenderLineNumbers = RenderLineNumbers.On,
  val markup: Intervals<Long, MarkupData> = Intervals.empty(),
  val theme: Theme,
  val highlighter: EditorHighlighter = EditorHighlighter(),
  val popups: List<EditorPopup> = emptyList(),
  val renderInlay: (ElnoviaContext, Inlay) -> Unit = NoOpInlayRenderer,
  val emptyStateRenderer: (ElnoviaContext, BoundedOpenMap<EditorData, Any>) -> Unit = NoOpEmptyStateRenderer,
  val meta: BoundedOpenMap<EditorData, Any> = BoundedOpenMap.empty(),
  val scrollCommand: EditorScrollCommand? = null,
  /** Wraps the lines at the view's width; none keeps them whole. */
  val linesCacheResizer: LinesCacheResizer? = null,
  /** Blocks shown between lines, each below the line of its offset, over the lines that follow. */
  val interlines: Intervals<Long, Interline> = Intervals.empty(),
  val interlineRenderer: (ElnoviaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit = NoOpInterlineRenderer,
  /** Shown after the end of the line of their offset, those of a line together. */
  val postlines: Intervals<Long, Postline> = Intervals.empty(),
  val postlineRenderer: (ElnoviaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit = NoOpPostlineRenderer,
  /** Sees the raw input while the editor has the focus. */
  val inputInterceptor: EditorInputInterceptor? = null,
  /** The kinds of hoverable markup that this editor underlines under the pointer. */
  val hoverableKinds: () -> Set<HoverableKind> = NoHoverableKinds,
  /** Told where the pointer hovers; it may report more hyperlink intervals through its callback. */
  val hoverAction: suspend (EditorHoverData, (List<Interval<Long, MarkupData>>) -> Unit) -> Unit = { _, _ -> },
)

/** The data to show this editor state, with [theme], drawing each inlay with [renderInlay]. */
fun SimpleEditorState.editorData(
  model: StateCell<SimpleEditorState>,
  theme: Theme,
  renderInlay: ElnoviaContext.(Inlay) -> Unit = NoOpInlayRenderer,
  renderFold: ElnoviaContext.(Fold) -> Unit = NoOpFoldRenderer,
  softWrap: Boolean = false,
): EditorData = EditorData(
  text = document.text,
  mainCaret = multiCaret,
  linesLayout = editorLayout.linesCache,
  inlays = editorLayout.inlays,
  interlines = editorLayout.interlines,
  folds = editorLayout.folds,
  composableTextRange = composableTextRange,
  lineNumbers = if (lineNumbers) RenderLineNumbers.On else RenderLineNumbers.Off,
  theme = theme,
  renderInlay = renderInlay,
  scrollCommand = scrollCommand,
  linesCacheResizer = if (softWrap) EditorLinesCacheResizer(this, renderInlay, renderFold, model) else null,
)

/** Lays the lines out again for a new width when their soft wrapping changes; true once the new layout is stored. */
interface LinesCacheResizer {
  suspend fun resize(width: Float, density: Density, bindings: CapturedBindings, monospacedFontMetrics: MonospacedFontMetrics): Boolean
}
