package andel.text

import andel.operation.Operation

/**
 * An immutable text. Offsets are char offsets ([Long]); lines are split at '\n'.
 * Equal by content; [toString] gives the content.
 */
class Text private constructor(private val s: String) {
  private val lineStarts: IntArray = run {
    val starts = ArrayList<Int>().apply { add(0) }
    s.forEachIndexed { i, c -> if (c == '\n') starts.add(i + 1) }
    starts.toIntArray()
  }

  fun charsCount(): Long = s.length.toLong()

  fun linesCount(): Int = lineStarts.size

  fun view(): TextView = TextView(this)

  fun charSequence(): CharSequence = s

  fun charSequence(from: Long, to: Long): CharSequence = s.subSequence(from.toInt(), to.toInt())

  /** The number of the text line holding [offset]. */
  fun lineNumber(offset: Long): Int {
    val i = lineStarts.binarySearch(offset.toInt())
    return if (i >= 0) i else -i - 2
  }

  /**
   * The text line holding [offset], its end before the line break. Every offset lies on exactly one line,
   * empty or not, so [allowEmptyLine] changes nothing here.
   */
  fun lineAtCharOffset(offset: Long, allowEmptyLine: Boolean = true): TextLine = line(lineNumber(offset), false)

  fun line(lineNumber: Int, includeLineSeparator: Boolean): TextLine {
    val from = lineStarts[lineNumber]
    val to = if (lineNumber + 1 < lineStarts.size) lineStarts[lineNumber + 1] - (if (includeLineSeparator) 0 else 1) else s.length
    return TextLine(lineNumber, from.toLong(), to.toLong())
  }

  /** The operation that replaces [from] until [to] with [newText]. */
  fun replaceOperation(from: Long, to: Long, newText: String): Operation =
    Operation.of(from, charSequence(from, to), newText, charsCount())

  override fun equals(other: Any?): Boolean = other is Text && other.s == s

  override fun hashCode(): Int = s.hashCode()

  override fun toString(): String = s

  companion object {
    fun makeText(s: String): Text = Text(s)
  }
}

data class TextLine(val lineNumber: Int, val fromChar: Long, val toChar: Long)

/** A read view of a [Text] with Int offsets and text-line numbers. */
class TextView(val text: Text) {
  fun lineAt(offset: Int): Int = text.lineNumber(offset.toLong())
}

fun TextView.charSequence(): CharSequence = text.charSequence()

data class TextRange(val start: Long, val end: Long) {
  val length: Long get() = end - start

  operator fun contains(offset: Long): Boolean = offset >= start && offset < end
}

val TextRange.isNotEmpty: Boolean get() = end > start

enum class Direction { FORWARD, BACKWARD }

data class Codepoint(val codepoint: Int, val charCount: Int)

/** The code points after [offset] going right, or (BACKWARD) those before it going left. */
fun CharSequence.codepoints(offset: Int, direction: Direction = Direction.FORWARD): Iterator<Codepoint> {
  val cs = this
  return iterator {
    var i = offset
    while (if (direction == Direction.FORWARD) i < cs.length else i > 0) {
      val cp = if (direction == Direction.FORWARD) Character.codePointAt(cs, i) else Character.codePointBefore(cs, i)
      val n = Character.charCount(cp)
      yield(Codepoint(cp, n))
      i += if (direction == Direction.FORWARD) n else -n
    }
  }
}
