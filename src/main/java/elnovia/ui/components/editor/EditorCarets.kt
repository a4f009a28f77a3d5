package elnovia.ui.components.editor

import andel.editor.Caret
import andel.text.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.cell
import elnovia.model.Theme
import elnovia.remember
import elnovia.scope
import fleet.compose.theme.density
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.fontRasterizationSettings
import kotlinx.coroutines.delay
import org.jetbrains.skia.paragraph.FontCollection

/** How carets are drawn: their width, and whether they glide to a new place. */
data class CaretStyle(val width: Dp = 2.dp, val smooth: Boolean = false)

/** One caret to draw: where (px, maybe moving there) and in which colour. */
class CaretDrawData(val rect: State<Rect>, val color: Color)

/** How long a blinking caret shows, and then hides. */
private const val CARET_BLINK_MS = 500L

/** The draw data of [caret], null where the viewport does not show its offset. */
internal fun ElnoviaContext.prepareCaretDrawData(
  caret: Caret,
  isPrimary: Boolean,
  text: Text,
  viewport: EditorViewport,
  style: CaretStyle,
  theme: Theme,
  monospacedFontMetrics: MonospacedFontMetrics,
  fontCollection: FontCollection,
  rasterSettings: FontRasterizationSettings,
  cursorPositionFunction: (ElnoviaContext, Rect) -> State<Rect>,
): CaretDrawData? {
  val point = viewport.offsetToPoint(caret.offset.coerceAtMost(text.charsCount())) ?: return null
  val rect = with(density) { Rect(point.x.toPx(), point.y.toPx(), (point.x + style.width).toPx(), (point.y + monospacedFontMetrics.effectiveLineHeight).toPx()) }
  return CaretDrawData(cursorPositionFunction(this, rect), theme.getOrNull(ThemeKeys.EditorCaretBackground) ?: Color.Black)
}

internal fun DrawScope.drawCaret(data: CaretDrawData, theme: Theme) {
  val rect = data.rect.value
  drawRect(data.color, rect.topLeft, rect.size)
}

/**
 * The carets of [editorData] drawn over the text while the editor has the focus; they blink while the editor's
 * highlighter and [LocalCaretBlinkingEnabled] let them, and show again at each caret move.
 */
internal fun ElnoviaContext.editorCarets(
  editorData: EditorData,
  focusState: FocusState?,
  viewport: EditorViewport,
  monospacedFontMetrics: MonospacedFontMetrics,
  style: CaretStyle = CaretStyle(),
): Modifier {
  val shown = editorData.highlighter.carets && focusState?.isFocused == true && editorData.meta[HiddenCaretsKey] != true
  val blinking = shown && editorData.highlighter.blinking && getCurrent(LocalCaretBlinkingEnabled)
  val visible = remember { mutableStateOf(true) }
  LaunchedEffect(blinking, editorData.mainCaret) {
    visible.value = true
    while (blinking) {
      delay(CARET_BLINK_MS)
      visible.value = !visible.value
    }
  }
  if (!shown || !visible.value) return Modifier
  val fontCollection = editorFontCache.fontCollection
  val raster = fontRasterizationSettings
  val primary = editorData.mainCaret.primaryCaret
  val cells = editorData.mainCaret.carets.map { caret ->
    scope(caret.id) {
      cell(CaretDrawDataFactory(caret, caret == primary, editorData.text, viewport, style, editorData.theme, monospacedFontMetrics, fontCollection, raster))
    }
  }
  return Modifier.drawBehind(CaretDrawAction(cells, this, editorData.theme))
}
