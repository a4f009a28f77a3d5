package andel.lines

import fleet.util.CancellationToken
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.text.Text
import it.unimi.dsi.fastutil.longs.LongArrayList
import kotlin.math.ceil

/** A layout (visual) line: [from] until [to], the next line's start, so a line break belongs to its line. */
data class Line(val lineIdx: Long, val from: Long, val to: Long)

/** Something drawn at an offset of the text, inside a line. */
abstract class Inlay

/** The offset an inlay stands at. */
val Interval<*, Inlay>.inlayOffset: Long get() = from

/** A collapsed range of text, shown as one placeholder; the range is the interval that holds it. */
open class Fold(val focusable: Boolean = false)

/** A block shown between two lines. */
abstract class Interline {
  abstract val placement: Placement

  enum class Placement { Inline, Overlay, ParentOverlay }
}

/** Something shown after the end of a line. */
abstract class Postline

/** Something shown in the gutter next to a line. */
abstract class GutterWidget

/**
 * Wraps lines at the column that [width] holds in chars of [charWidth]; with an infinite width it never wraps.
 */
class SoftWrapBuilder(val width: Float = Float.POSITIVE_INFINITY, val charWidth: Float = 1f) {
  val columns: Int = if (width.isInfinite() || charWidth <= 0f) Int.MAX_VALUE else (width / charWidth).toInt().coerceAtLeast(1)

  fun wrappingChanged(width: Float, charWidth: Float): Boolean = clone(width, charWidth).columns != columns

  fun clone(width: Float, charWidth: Float): SoftWrapBuilder = SoftWrapBuilder(width, charWidth)
}

/** The layout lines of a text: text lines joined across collapsed folds and split by soft wraps. */
class LinesCache private constructor(
  private val starts: LongArray,
  private val charsCount: Long,
  val softWrapBuilder: SoftWrapBuilder,
  private val inlayMeasurer: (Inlay) -> Float,
  private val foldMeasurer: (Fold) -> Float,
) {
  fun linesCount(): Long = starts.size.toLong()

  /** The layout line holding [offset]. */
  fun line(offset: Long): Line {
    val i = starts.binarySearch(offset)
    return lineAt((if (i >= 0) i else -i - 2).coerceAtLeast(0).toLong())
  }

  /** The layout line of index [lineIdx]. */
  fun lineAt(lineIdx: Long): Line {
    val i = lineIdx.toInt()
    return Line(lineIdx, starts[i], if (i + 1 < starts.size) starts[i + 1] else charsCount)
  }

  /** This layout for [text] after an edit, with the same wrapping and measurers. */
  fun rebuild(text: Text, inlays: Intervals<Long, Inlay>, folds: Intervals<Long, Fold>): LinesCache =
    build(text, inlays, inlayMeasurer, folds, foldMeasurer, softWrapBuilder)

  companion object {
    /** Interlines sit between lines and split none, so [interlines] does not change the lines. */
    fun fromText(
      text: Text,
      inlays: Intervals<Long, Inlay>,
      interlines: Intervals<Long, Interline>,
      inlayMeasurer: (Inlay) -> Float,
      folds: Intervals<Long, Fold>,
      foldMeasurer: (Fold) -> Float,
      softWrapBuilder: SoftWrapBuilder,
      cancellationToken: CancellationToken? = null,
    ): LinesCache = build(text, inlays, inlayMeasurer, folds, foldMeasurer, softWrapBuilder, cancellationToken)

    private fun build(
      text: Text,
      inlays: Intervals<Long, Inlay>,
      inlayMeasurer: (Inlay) -> Float,
      folds: Intervals<Long, Fold>,
      foldMeasurer: (Fold) -> Float,
      softWrap: SoftWrapBuilder,
      cancellationToken: CancellationToken? = null,
    ): LinesCache {
      val s = text.charSequence()
      val columns = softWrap.columns
      val wraps = columns != Int.MAX_VALUE
      fun cells(width: Float) = ceil(width / softWrap.charWidth).toInt()
      val foldList = folds.intervals
      val inlayList = if (wraps) inlays.intervals else emptyList()
      val starts = LongArrayList().apply { add(0) }
      var fi = 0
      var ii = 0
      var col = 0
      var i = 0
      while (i < s.length) {
        while (fi < foldList.size && foldList[fi].from < i) fi++
        val fold = foldList.getOrNull(fi)?.takeIf { it.from == i.toLong() && it.to > it.from }
        if (fold == null && s[i] == '\n') {
          cancellationToken?.checkCancelled()
          starts.add(i + 1L)
          col = 0
          i++
          continue
        }
        val next = fold?.to?.toInt() ?: (i + Character.charCount(Character.codePointAt(s, i)))
        if (wraps) {
          var width = if (fold != null) cells(foldMeasurer(fold.data)) else 1
          while (ii < inlayList.size && inlayList[ii].from <= i) {
            if (inlayList[ii].from == i.toLong()) width += cells(inlayMeasurer(inlayList[ii].data))
            ii++
          }
          if (col > 0 && col + width > columns) {
            starts.add(i.toLong())
            col = 0
          }
          col += width
        }
        i = next
      }
      return LinesCache(starts.toLongArray(), text.charsCount(), softWrap, inlayMeasurer, foldMeasurer)
    }
  }
}
