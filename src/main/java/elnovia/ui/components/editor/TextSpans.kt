package elnovia.ui.components.editor

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import org.jetbrains.skia.paragraph.Paragraph

/** The shaped text of one span of a line: its width and the mapping between offsets and x coordinates (px). */
abstract class TextSpanContent {
  abstract val rtl: Boolean
  abstract val width: Float

  abstract fun coordToOffset(coord: Float, snapToLeft: Boolean): PositionWithinViewport

  abstract fun offsetToCoord(offset: Long): Float
}

/** One character shaped on its own, drawn in a grid cell of [width] px. */
class LogicalCharacter(val paragraph: Paragraph, val isBlank: Boolean, val width: Float)

/** An offset found at a point; [coversText] tells whether the point lies on the text itself. */
data class PositionWithinViewport(val offset: Long, val coversText: Boolean)

/** A span of a chunk starting [start] chars into it. */
class TextSpan(val content: TextSpanContent, val start: Long)

/** A run of text at [position] starting at text offset [start], shaped by [content]. */
class TextChunk(val position: DpOffset, val start: Long, val content: TextChunkContent) {
  fun pointToOffset(point: DpOffset, density: Density, snapToLeft: Boolean = false): PositionWithinViewport =
    with(content) { pointToOffsetImpl(point, density, snapToLeft) }

  fun offsetToPoint(offset: Long, density: Density): DpOffset = with(content) { offsetToPointImpl(offset, density) }

  fun width(): Float = with(content) { widthImpl() }
}

interface TextChunkContent {
  fun TextChunk.pointToOffsetImpl(point: DpOffset, density: Density, snapToLeft: Boolean): PositionWithinViewport

  fun TextChunk.offsetToPointImpl(offset: Long, density: Density): DpOffset

  fun TextChunk.offsetToDirectionImpl(offset: Long): CaretDirection

  fun TextChunk.widthImpl(): Float
}

enum class CaretDirection { Default, Left, Right }

/** The index of the span holding chunk-relative [offset]; an offset at a span's end belongs to that span. */
fun spanAtOffset(spans: List<TextSpan>, offset: Long, lookupOffset: Long): Int {
  val i = spans.indexOfLast { it.start <= lookupOffset }.coerceAtLeast(0)
  return if (i > 0 && spans[i].start == offset) i - 1 else i
}

/** The x coordinate (px) of chunk-relative [offset]: the widths of the spans before its span, plus its place in it. */
fun offsetToCoord(spans: List<TextSpan>, offset: Long, lookupOffset: Long): Float {
  val index = spanAtOffset(spans, offset, lookupOffset)
  var x = 0f
  for (i in 0 until index) x += spans[i].content.width
  return x + spans[index].content.offsetToCoord(offset - spans[index].start)
}

/** How many grid cells a code point takes: two for wide East Asian characters, else one. */
fun codePointWidth(codePoint: Int): Int = when (Character.UnicodeBlock.of(codePoint)) {
  Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, Character.UnicodeBlock.HIRAGANA, Character.UnicodeBlock.KATAKANA,
  Character.UnicodeBlock.HANGUL_SYLLABLES, Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS,
  Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION, Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS -> 2
  else -> 1
}

/** The grid cells [text] takes. */
fun doubleWidthAwareLength(text: String): Int = text.codePoints().map(::codePointWidth).sum()
