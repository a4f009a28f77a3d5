package elnovia.ui.components.editor

import andel.editor.SimpleEditorLayout
import andel.editor.SimpleEditorState
import andel.lines.Inlay
import andel.lines.Fold
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.core.withFocusNode
import elnovia.ID
import elnovia.ui.core.Overlay
import elnovia.ui.core.emitFocus
import elnovia.ui.core.withOverlay
import fleet.compose.foundation.overrideFocusData
import fleet.compose.foundation.input.overrideInputHandler
import elnovia.model.components.editor.MarkupData
import elnovia.model.components.editor.adjustByFolding
import andel.intervals.plus
import andel.intervals.Intervals
import andel.intervals.Interval
import andel.lines.LinesCache
import andel.text.Text
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.StateCell
import elnovia.impl.Runtime
import elnovia.memo
import elnovia._lambda
import elnovia.model.CommonDataKeys
import elnovia.model.components.editor.RenderLineNumbers
import elnovia.remember
import elnovia.windowManagement.api.ModifiersState
import elnovia.ui.util.MeasureCache
import elnovia.ui.core.testData
import elnovia.scope
import elnovia.ui.components.PopupPosition
import elnovia.ui.components.withPopup
import elnovia.state
import fleet.compose.theme.components.ScrollTarget
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.components.focusTargetScope
import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.textFontCollection
import fleet.compose.theme.density
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.text.FontCache
import fleet.compose.theme.text.LocalFontCache
import fleet.compose.theme.text.buildParagraph
import fleet.compose.theme.text.cachedMetrics
import fleet.compose.theme.text.fontRasterizationSettings
import fleet.compose.theme.text.styledText
import fleet.compose.theme.text.toSkTextStyle
import fleet.compose.theme.theme
import java.util.WeakHashMap
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.skia.paragraph.FontCollection

/** The metrics of the editor's monospaced font: the height of a line and the width (px) of a grid cell. */
class MonospacedFontMetrics(val effectiveLineHeight: Dp, val charWidth: Float)

private val fontCaches = WeakHashMap<FontCollection, FontCache>()

/** The font cache of the context, else one kept for the font collection texts are shaped with. */
internal val ReadScope.editorFontCache: FontCache
  get() = getCurrent(LocalFontCache) ?: textFontCollection.let { synchronized(fontCaches) { fontCaches.getOrPut(it) { FontCache(it) } } }

/** The metrics of the theme's code font. */
fun ElnoviaContext.paragraphMonospacedEditorFontMetrics(): MonospacedFontMetrics {
  val spec = theme.textSpec(TextStyleKeys.Code)
  val cache = editorFontCache
  val raster = fontRasterizationSettings
  val line = buildParagraph(ElnoviaParagraphStyle.oneLine, cache.fontCollection, raster) {
    styledText("x", spec.toSkTextStyle(density, Color.Black, cache.fontCollection))
  }.apply { layout(Float.MAX_VALUE) }
  val charWidth = cache.findFont(spec.fontSpec, density, raster).cachedMetrics.symbolWidth
  return MonospacedFontMetrics(with(density) { ceil(line.height).toDp() }, charWidth)
}

/** The height of an editor line in the current context. */
fun editorLineHeight(): Dp = requireNotNull(Runtime.currentContext()) { "editorLineHeight() outside a render" }.memo(EditorLineHeight)

/** Where each layout line of an editor is drawn, and the way between points and offsets. */
class EditorViewport internal constructor(
  override val lineHeight: Dp,
  override val height: Dp,
  val width: Dp,
  /** Where the text starts, right of the gutter. */
  val textLeft: Dp,
  internal val density: Density,
  /** The width (px) of a grid cell. */
  internal val charWidth: Float,
  internal val text: Text,
  internal val lines: LinesCache,
  /** One chunk a layout line, its end before a line break. */
  internal val chunks: List<Pair<TextChunk, Long>>,
  /** The collapsed folds, each drawn as its placeholder. */
  internal val folds: Intervals<Long, Fold>,
  val interlines: List<InterlineWidget> = emptyList(),
  val postlines: List<PostlineWidget> = emptyList(),
  /** By layout line, the room each inlay takes (from its left to its right) and the inlay's offset. */
  internal val inlayRooms: Map<Int, List<Pair<ClosedRange<Dp>, Long>>> = emptyMap(),
) : IEditorViewport {
  /**
   * The caret offset nearest to [p]; a point below the text gives its end, one on a fold's placeholder an end of the
   * fold, one on an inlay's room the inlay's offset.
   */
  fun pointToOffset(p: DpOffset): PositionWithinViewport {
    if (chunks.isEmpty()) return PositionWithinViewport(0, false)
    val index = floor(p.y / lineHeight).toInt()
    if (index >= chunks.size) return PositionWithinViewport(text.charsCount(), false)
    val line = index.coerceAtLeast(0)
    val (chunk, end) = chunks[line]
    // an inlay takes no text: its room stands for its offset, not for the text after it
    inlayRooms[line]?.firstOrNull { p.x in it.first }?.let { return PositionWithinViewport(it.second, false) }
    val position = chunk.pointToOffset(p, density)
    val offset = position.offset.coerceAtMost(end)
    // the placeholder's first half stands for the fold's start, the rest for its end
    val layout = SimpleEditorLayout(lines, folds = folds)
    val start = adjustByFolding(layout, offset, backward = true)
    return position.copy(offset = if (2 * (offset - start) <= FOLD_PLACEHOLDER.length) start else adjustByFolding(layout, offset, backward = false))
  }

  /** The top left of the caret at [offset]. */
  fun offsetToPoint(offset: Long): DpOffset? {
    if (chunks.isEmpty()) return DpOffset(textLeft, 0.dp)
    val line = lines.line(offset.coerceIn(0, text.charsCount()))
    val (chunk, end) = chunks.getOrNull(line.lineIdx.toInt()) ?: return null
    return chunk.offsetToPoint(offset.coerceAtMost(end), density)
  }
}

/** The chunks of the layout lines, where each inlay sits, and the rooms of the inlays by line (as [EditorViewport.inlayRooms]). */
private class LineChunks(
  val chunks: List<Pair<TextChunk, Long>>,
  val inlayPoints: Map<Interval<*, Inlay>, DpOffset>,
  val inlayRooms: Map<Int, List<Pair<ClosedRange<Dp>, Long>>>,
)

/** The chunks of the layout lines of [data], each drawn in the colours its markup gives, with room for its inlays. */
private fun ReadScope.lineChunks(data: EditorData, metrics: MonospacedFontMetrics, textLeft: Dp, inlayWidth: (Inlay) -> Float): LineChunks {
  val inlayPoints = HashMap<Interval<*, Inlay>, DpOffset>()
  val inlayRooms = HashMap<Int, MutableList<Pair<ClosedRange<Dp>, Long>>>()
  val text = data.text
  val s = text.charSequence()
  val spec = data.theme.textSpec(TextStyleKeys.Code)
  val foreground = data.theme.getOrNull(ThemeKeys.EditorText) ?: Color.Black
  val cache = editorFontCache
  val raster: FontRasterizationSettings = fontRasterizationSettings
  val density = density
  val chunks = (0 until data.linesLayout.linesCount()).map { i ->
    val line = data.linesLayout.lineAt(i)
    val end = if (line.to > line.from && line.to <= s.length && s[line.to.toInt() - 1] == '\n') line.to - 1 else line.to.coerceAtMost(text.charsCount())
    val bounds = sortedSetOf(line.from, end)
    val markup = data.markup.query(line.from, end).filter { it.to > it.from }
    markup.forEach { bounds.add(it.from.coerceIn(line.from, end)); bounds.add(it.to.coerceIn(line.from, end)) }
    // A collapsed fold shows as one placeholder span over its whole range
    val folds = data.folds.intervals.filter { it.from >= line.from && it.to <= end && it.to > it.from }
    folds.forEach { fold -> bounds.removeIf { it > fold.from && it < fold.to }; bounds.add(fold.from); bounds.add(fold.to) }
    val inlays = data.inlays.intervals.filter { it.from in line.from..end && folds.none { f -> it.from > f.from && it.from < f.to } }
    inlays.forEach { bounds.add(it.from) }
    val spans = bounds.zipWithNext().map { (from, to) ->
      if (folds.any { it.from == from && it.to == to }) {
        val placeholder = data.theme.getOrNull(ThemeKeys.EditorLineNumberDefault) ?: Color.Gray
        return@map TextSpan(GridAlignedTextSpanContent.create(FOLD_PLACEHOLDER, spec, placeholder, density, cache, raster), from - line.from)
      }
      val attributes = markup.filter { it.from <= from && it.to >= to }.maxByOrNull { it.data.priority }?.data?.attributesKey()
      val color = attributes?.let { it.textColor ?: data.theme.getTextAttribute(it.key)?.foregroundColor } ?: foreground
      TextSpan(GridAlignedTextSpanContent.create(s.substring(from.toInt(), to.toInt()), spec, color, density, cache, raster), from - line.from)
    }.ifEmpty { listOf(TextSpan(GridAlignedTextSpanContent.create("", spec, foreground, density, cache, raster), 0)) }
    // Each inlay takes whole grid cells of blank room before the text at its offset
    val withInlays = if (inlays.isEmpty()) spans else buildList {
      fun addInlays(at: Long) = inlays.filter { it.from - line.from == at }.forEach { inlay ->
        val x = textLeft + with(density) { sumOf { it.content.width.toDouble() }.toFloat().toDp() }
        inlayPoints[inlay] = DpOffset(x, metrics.effectiveLineHeight * i.toInt())
        val cells = ceil(inlayWidth(inlay.data) / metrics.charWidth).toInt()
        val room = GridAlignedTextSpanContent.create(" ".repeat(cells), spec, foreground, density, cache, raster)
        add(TextSpan(room, at))
        inlayRooms.getOrPut(i.toInt()) { mutableListOf() } += x..(x + with(density) { room.width.toDp() }) to inlay.from
      }
      for (span in spans) { addInlays(span.start); add(span) }
      if (end > line.from) addInlays(end - line.from)
    }
    TextChunk(DpOffset(textLeft, metrics.effectiveLineHeight * i.toInt()), line.from, Spans(withInlays)) to end
  }
  return LineChunks(chunks, inlayPoints, inlayRooms)
}

/** What a collapsed fold shows in place of its text. */
private const val FOLD_PLACEHOLDER = "..."

/** What the pointer handlers of a view read: the latest viewport and model. */
internal class EditorViewRef(
  var viewport: EditorViewport?,
  var model: EditorModel,
  val hoveredHyperlinkIntervals: StateCell<List<Interval<Long, MarkupData>>>,
  val dragState: StateCell<EditorDragState>,
  val modifiers: StateCell<ModifiersState>,
  val editorHover: MutableState<Boolean>,
  val hoveredPopupKeys: MutableState<Set<String>>,
  val hoverData: StateCell<EditorHoverData?>,
) {
  var data: EditorData? = null
  /** The presses counted on so far (1 to 3), and the time and offset of the latest. */
  var clicks = 0
  var lastPressTime = 0L
  var lastPressOffset = -1L
}

/** What the view works out before its inner editor: the hovered hyperlinks, where the text starts, its lines' chunks. */
private class EditorViewParts(
  val hoveredHyperlinkIntervals: StateCell<List<Interval<Long, MarkupData>>>,
  val gutter: Dp,
  val columns: GutterColumns,
  val textLeft: Dp,
  val lineChunks: LineChunks,
  val placeholder: ElnoviaContext.() -> Unit,
)

/** The widths of the gutter's columns after the line numbers. */
private class GutterColumns(val widgets: Dp, val foldings: Dp)

private object EditorViewPartsKey : EditorDataKey<EditorViewParts>

private const val CARET_WIDTH = 2

/**
 * The editor: its text in the code font, line numbers in a gutter when asked, the selections and the carets. It
 * takes the width of its longest line and the height of its lines. Typing, caret moves, clipboard and undo
 * reach [editorModel] through the actions it adds to the focus context of this focus target.
 */
fun FocusTargetScope.editorView(editorModel: EditorModel, editorData: EditorData, placeholder: ElnoviaContext.() -> Unit) {
  // The hovered hyperlinks are drawn as markup of their own
  val hoveredHyperlinkIntervals = state { HoveredHyperlinkIntervals() }
  val hovered = read(hoveredHyperlinkIntervals)
  @Suppress("NAME_SHADOWING")
  val editorData = if (hovered.isEmpty()) editorData else editorData.copy(markup = editorData.markup + Intervals.fromIntervals(hovered))
  val metrics = memo { paragraphMonospacedEditorFontMetrics() }
  val density = density
  val lineHeight = metrics.effectiveLineHeight
  val linesCount = editorData.linesLayout.linesCount().toInt()
  // The gutter: the line numbers, then the gutter widgets' and the foldings' columns
  val columns = GutterColumns(editorData.meta[GutterWidgetsWidth] ?: 0.dp, editorData.meta[FoldingsGutterWidth] ?: 0.dp)
  val gutter = if (editorData.lineNumbers == RenderLineNumbers.Off || editorData.meta[DisableGutter] != null) 0.dp
  else editorData.meta[EditorGutterWidth]
    ?: with(density) { (metrics.charWidth * (linesCount.toString().length + 2)).toDp() } + columns.widgets + columns.foldings
  val textLeft = gutter + (editorData.meta[EditorLeftPaddingWidth] ?: 0.dp)
  val bindings = bindings
  val renderInlay = editorData.renderInlay
  val lineChunks = remember(listOf(editorData.text, editorData.markup, editorData.linesLayout, editorData.inlays, editorData.theme, density)) {
    val inlays = MeasureCache(renderInlay, Constraints(maxHeight = with(density) { lineHeight.roundToPx() }), bindings)
    lineChunks(editorData, metrics, textLeft) { inlays.measureItem(it).width.toFloat() }
  }
  val width = textLeft + with(density) { (lineChunks.chunks.maxOfOrNull { it.first.width() } ?: 0f).toDp() } + CARET_WIDTH.dp
  val height = lineHeight * max(linesCount, 1)
  // The width the layout offers, which soft wrapping follows
  val wrapWidth = remember { mutableStateOf(-1) }
  val resizer = editorData.linesCacheResizer
  if (resizer != null) {
    val available = wrapWidth.value
    val wrapLeft = with(density) { (textLeft + CARET_WIDTH.dp).toPx() }
    LaunchedEffect(resizer, available) { if (available > wrapLeft) resizer.resize(available - wrapLeft, density, bindings, metrics) }
  }
  val parts = EditorViewParts(hoveredHyperlinkIntervals, gutter, columns, textLeft, lineChunks, placeholder)
  val meta = editorData.meta.mutable().also { it[EditorViewPartsKey] = parts }.persistent()
  with(density) {
    InnerEditor(width.roundToPx(), height.roundToPx(), editorModel, editorData.copy(meta = meta), metrics, remember { EditorID() }, Modifier) {
      if (resizer != null && it.hasBoundedWidth) wrapWidth.value = it.maxWidth
    }
  }
}

/** The inner editor's content once its visible rectangle is known: the view of the parts [editorView] worked out. */
internal fun ElnoviaContext.InnerEditorScrollTargetContent(
  boundary: ElnoviaContext,
  editorData: EditorData,
  cullingLayout: CullingLayoutMeasureScope,
  viewportRect: IntRect,
  effectiveLineHeight: Float,
  innerEditor: FocusTargetScope,
  metrics: MonospacedFontMetrics,
  lastScrollCommandTimestamp: StateCell<Long>,
  widthPx: Int,
  editorModel: EditorModel,
  size: Long,
  editorId: EditorID,
  alignSymbolsByGrid: Boolean,
  overrideInputMethodHandler: InputMethodHandler?,
  approximatedCharWidth: Float,
) {
  val parts = editorData.meta[EditorViewPartsKey]!!
  val hoveredHyperlinkIntervals = parts.hoveredHyperlinkIntervals
  val lineChunks = parts.lineChunks
  val textLeft = parts.textLeft
  val gutter = parts.gutter
  val placeholder = parts.placeholder
  val density = density
  val lineHeight = metrics.effectiveLineHeight
  val linesCount = editorData.linesLayout.linesCount().toInt()
  val focusState = innerEditor.focusState
  val chunks = lineChunks.chunks
  val width = textLeft + with(density) { (chunks.maxOfOrNull { it.first.width() } ?: 0f).toDp() } + CARET_WIDTH.dp
  val height = lineHeight * max(linesCount, 1)
  val lines = editorData.linesLayout
  val viewport = EditorViewport(lineHeight, with(density) { viewportRect.height.toDp() }, width, textLeft, density, metrics.charWidth, editorData.text, lines, chunks, editorData.folds,
    editorData.interlines.intervals.map { InterlineWidget(it.id, it.data, lines.line(it.from).lineIdx) },
    editorData.postlines.intervals.groupBy { lines.line(it.from).lineIdx }.map { (line, postlines) -> PostlineWidget(line, postlines.map { it.postlinePair() }) },
    lineChunks.inlayRooms)
  val dragState = state { NewDragStateFunction() }
  val pointerModifiers = state { NoModifiersFunction() }
  // The pointer's hover over the editor and its popups; the hover data clears once neither is hovered
  val editorHoverState = remember { mutableStateOf(false) }
  val hoveredPopupKeysState = remember { mutableStateOf(emptySet<String>()) }
  val hoverDataState = state { HoverDataState() }
  val ref = remember {
    EditorViewRef(viewport, editorModel, hoveredHyperlinkIntervals, dragState, pointerModifiers, editorHoverState, hoveredPopupKeysState, hoverDataState)
  }
  ref.viewport = viewport
  ref.data = editorData
  ref.model = editorModel
  val currentLine = memo(CurrentLineColor(focusState, editorData.theme))
  val current = editorData.text.lineNumber(editorData.linesLayout.line(editorData.mainCaret.primaryCaret.offset).from)
  val numbers = if (gutter == 0.dp) emptyList() else remember(listOf(editorData.text, editorData.linesLayout, editorData.theme, current, density)) {
    lineNumbers(editorData, metrics, current)
  }
  // The folds and inlays of the visible lines, the inlays built under a focus node of their own, as are the interlines
  val visibleLines = with(cullingLayout) { visibleLines(lines, viewportRect.top.toDp(), viewportRect.bottom.toDp(), lineHeight) }
  val lineFolds = HashMap<Long, Sequence<Interval<*, Fold>>>()
  val lineInlays = HashMap<Long, List<Pair<Interval<*, Inlay>, LayoutBuilder>>>()
  withFocusNode(transparentInlaysNode()) { collectLineFoldsAndInlays(visibleLines, lines.linesCount(), editorData, editorData, lineFolds, lineInlays) }
  val inlays = lineInlays.values.flatten()
  val interlines = withFocusNode(transparentInterlinesNode()) { interlinesWithLayouts(viewport, editorData, widthPx) }
  val postlines = viewport.postlines.map { scope(it.lineIdx) { it to postlinesLayoutBuilder(editorData.postlineRenderer, it, editorData.meta) } }
  val folds = lineFolds.values.flatMap { it }
  val inputMethodFocusNode = emitFocus { InputMethodFocusNode(it) }
  val modifier = Modifier.size(width, height)
    .pointerHoverIcon(PointerIcon.Text)
    .editorPointerInput(ref, innerEditor.focusRequester)
    .contextActions(remember(ref) { editorActions(ref) })
    .let {
      if (editorData.inputInterceptor != null && focusState?.isFocused == true) {
        it.overrideInputHandler { event -> EditorInputHandler(editorData, editorModel, viewport, metrics, event) }
      } else it
    }
    .overrideFocusData { editorModel.focusData(innerEditor, viewport) }
    .drawBehind { drawEditor(editorData, viewport, numbers, currentLine, folds, parts.columns) }
    .then(editorCarets(editorData, focusState, viewport, metrics))
  val bounds = with(density) { org.jetbrains.skia.Rect(0f, 0f, width.toPx(), height.toPx()) }
  testData(EDITOR_ACCESSIBLE_TEXT_TEST_KEY, EditorAccessibleText(
    EditorBasedSelectableText(editorData, editorModel, viewport, bounds),
    if (editorModel.editor.writable) EditorBasedEditableText(editorData, editorModel, viewport, bounds) else null,
  ))
  ScrollTarget { scrollTarget ->
  if (editorData.meta[HiddenCaretsKey] != true) _lambda(UpdateSystemSelectionOnFocus(innerEditor, editorData))
  editorScrollCommandHandler(focusState, editorData, lastScrollCommandTimestamp, scrollTarget, metrics, with(density) { width.toPx() }, viewport)
  // Each popup opens below the line of its anchor offset
  val view: ElnoviaContext.() -> Unit = {
  Layout(
    content = {
      // While focused, the editor's input method runs in an overlay anchored at the editor; its popups open below
      val inputMethod = InputMethodPlacementBuilder(overrideInputMethodHandler, editorModel, inputMethodFocusNode, editorId, editorData, viewport, emptyList(), lineHeight, innerEditor)
      withOverlay(this, Overlay(ID(), null, 0, inputMethod)) { with(it) { Box(modifier) } }
      for ((_, builder) in inlays + interlines + postlines) emitLayout(builder)
      if (editorData.text.charsCount() == 0L) Box { placeholder(); editorData.emptyStateRenderer(this, editorData.meta) }
    },
    measurePolicy = MeasurePolicy { measurables, constraints ->
      val loose = Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)
      val placeables = measurables.map { it.measure(loose) }
      // Inlays at their room, interlines below their line, postlines after their line's end
      val inlayPoints = inlays.map { (inlay, _) -> lineChunks.inlayPoints[inlay] ?: viewport.offsetToPoint(inlay.from) ?: DpOffset.Zero } +
        interlines.map { (widget, _) -> DpOffset(textLeft, lineHeight * (widget.lineIdx + 1).toInt()) } +
        postlines.map { (widget, _) ->
          DpOffset(textLeft + (chunks.getOrNull(widget.lineIdx.toInt())?.first?.width() ?: 0f).toDp(), lineHeight * widget.lineIdx.toInt())
        }
      val w = placeables.withIndex().maxOf { (i, p) -> p.width + (inlayPoints.getOrNull(i - 1)?.x?.roundToPx() ?: 0) }
      layout(constraints.constrainWidth(w), constraints.constrainHeight(placeables[0].height)) {
        placeables.forEachIndexed { i, p ->
          val point = inlayPoints.getOrNull(i - 1)
          when {
            i == 0 -> p.place(0, 0)
            point != null -> p.place(point.x.roundToPx(), point.y.roundToPx())
            else -> p.place(textLeft.roundToPx(), 0)
          }
        }
      }
    },
  )
  }
  editorData.popups.fold(view) { inner, popup ->
    {
      scope(popup.key) {
        val anchor = viewport.offsetToPoint(popup.offset) ?: DpOffset(textLeft, 0.dp)
        val point = EditorPopupOffsetFunction(this, DpOffset(anchor.x, anchor.y + lineHeight))
        // The popup's body takes the focus, or not, by its policy and publishes the popup to its actions
        withPopup(PopupLayoutContent(popupHoverChanged(hoveredPopupKeysState, popup, editorHoverState, hoverDataState), popup), shown = true, position = PopupPosition(point = point), hostCell = inner)
      }
    }
  }(this)
  }
}

/** Fills the text from [start] to [end] line by line; a line break in the range shows as a little more room. */
private fun DrawScope.drawRange(data: EditorData, viewport: EditorViewport, start: Long, end: Long, color: Color) {
  val lineHeight = viewport.lineHeight.toPx()
  var line = data.linesLayout.line(start)
  while (true) {
    val from = max(start, line.from)
    val to = min(end, line.to)
    val x0 = viewport.offsetToPoint(from)!!.x.toPx()
    // past the line, the fill reaches the end of the line's own text
    val x1 = if (end >= line.to && line.to > line.from && line.lineIdx < data.linesLayout.linesCount() - 1) x0.coerceAtLeast(
      viewport.chunks[line.lineIdx.toInt()].first.let { it.position.x.toPx() + it.width() }) + 4.dp.toPx() else viewport.offsetToPoint(to)!!.x.toPx()
    drawRect(color, Offset(x0, line.lineIdx * lineHeight), Size(x1 - x0, lineHeight))
    if (end <= line.to || line.lineIdx >= data.linesLayout.linesCount() - 1) break
    line = data.linesLayout.lineAt(line.lineIdx + 1)
  }
}

private fun DrawScope.drawEditor(
  data: EditorData, viewport: EditorViewport, numbers: List<GridAlignedTextSpanContent?>, currentLine: Color, folds: List<Interval<*, Fold>>,
  columns: GutterColumns,
) {
  val lineHeight = viewport.lineHeight.toPx()
  val textLeft = viewport.textLeft.toPx()
  val theme = data.theme
  val primary = data.mainCaret.primaryCaret
  val currentIdx = data.linesLayout.line(primary.offset).lineIdx
  if (currentLine != Color.Transparent) drawRect(currentLine, Offset(0f, currentIdx * lineHeight), Size(size.width, lineHeight))
  // Markup backgrounds by layer, a full-line attribute across the editor's width, then the selections
  for (markup in data.markup.intervals.sortedBy { it.data.attributesKey().layer }) {
    val attributes = markup.data.attributesKey()
    val fill = attributes.fillColor ?: theme.getTextAttribute(attributes.key)?.backgroundColor ?: continue
    if (attributes.fullLine) {
      val first = data.linesLayout.line(markup.from).lineIdx
      val last = data.linesLayout.line(markup.to).lineIdx
      drawRect(fill, Offset(0f, first * lineHeight), Size(size.width, (last - first + 1) * lineHeight))
    } else if (markup.to > markup.from) drawRange(data, viewport, markup.from, markup.to, fill)
  }
  val selection = theme.getOrNull(ThemeKeys.InputFieldSelectionBackgroundDefault) ?: Color(0x662675BF)
  for (caret in data.mainCaret.carets) {
    if (caret.hasSelection()) drawRange(data, viewport, caret.selection.start, caret.selection.end, selection)
  }
  numbers.forEachIndexed { i, number ->
    if (number != null) drawChars(number, textLeft - (columns.widgets + columns.foldings).toPx() - number.width - 2 * number.symbolWidth, i * lineHeight)
  }
  // A fold mark in the foldings' column, else the gutter's last cell, on the line of each collapsed fold; a click there expands it
  if (numbers.isNotEmpty()) for (fold in folds) {
    val mark = viewport.charWidth / 2
    val y = data.linesLayout.line(fold.from).lineIdx * lineHeight + (lineHeight - mark) / 2
    drawRect(data.theme.getOrNull(ThemeKeys.EditorLineNumberDefault) ?: Color.Gray, Offset(if (columns.foldings > 0.dp) textLeft - (columns.foldings.toPx() + mark) / 2 else textLeft - 1.5f * viewport.charWidth - columns.widgets.toPx(), y), Size(mark, mark))
  }
  for ((chunk, _) in viewport.chunks) {
    var x = chunk.position.x.toPx()
    for (span in (chunk.content as Spans).spans) {
      drawChars(span.content as GridAlignedTextSpanContent, x, chunk.position.y.toPx())
      x += span.content.width
    }
  }
  // Decorated ranges, such as a hovered hyperlink, are underlined in their text's colour
  for (markup in data.markup.intervals) {
    val attributes = markup.data.attributesKey()
    if (attributes.decoration == null || markup.to <= markup.from) continue
    val color = attributes.decoration.color ?: attributes.textColor ?: theme.getOrNull(ThemeKeys.EditorText) ?: Color.Black
    var line = data.linesLayout.line(markup.from)
    while (true) {
      val x0 = viewport.offsetToPoint(max(markup.from, line.from))!!.x.toPx()
      val x1 = viewport.offsetToPoint(min(markup.to, line.to))!!.x.toPx()
      drawRect(color, Offset(x0, (line.lineIdx + 1) * lineHeight - 1.dp.toPx()), Size(x1 - x0, 1.dp.toPx()))
      if (markup.to <= line.to || line.lineIdx >= data.linesLayout.linesCount() - 1) break
      line = data.linesLayout.lineAt(line.lineIdx + 1)
    }
  }

}

/** Line numbers right-aligned in the gutter, counting text lines, shown on the first layout line of each. */
private fun ReadScope.lineNumbers(data: EditorData, metrics: MonospacedFontMetrics, current: Int): List<GridAlignedTextSpanContent?> {
  val text = data.text
  val spec = data.theme.textSpec(TextStyleKeys.Code)
  val cache = editorFontCache
  val raster = fontRasterizationSettings
  return (0 until data.linesLayout.linesCount()).map { i ->
    val from = data.linesLayout.lineAt(i).from
    if (from > 0 && text.charSequence()[from.toInt() - 1] != '\n') return@map null
    val n = text.lineNumber(from)
    val color = data.theme.getOrNull(if (n == current) ThemeKeys.EditorLineNumberCurrent else ThemeKeys.EditorLineNumberDefault) ?: Color.Gray
    GridAlignedTextSpanContent.create((n + 1).toString(), spec, color, density, cache, raster)
  }
}

private fun DrawScope.drawChars(content: GridAlignedTextSpanContent, x: Float, y: Float) {
  var at = x
  for (c in content.logicalChars) {
    if (!c.isBlank) c.paragraph.paint(drawContext.canvas.nativeCanvas, at, y)
    at += c.width
  }
}

/** A focusable editor of the state in [editor], editing it in place; with [softWrap], its lines wrap at its width. */
fun ElnoviaContext.simpleEditorView(editor: StateCell<SimpleEditorState>, modifier: Modifier = Modifier, softWrap: Boolean = false) {
  val model = remember(editor) { simpleEditorModel(editor) }
  val data = read(editor).editorData(editor, theme, softWrap = softWrap)
  focusTargetScope(modifier) { editorView(model, data) {} }
}
