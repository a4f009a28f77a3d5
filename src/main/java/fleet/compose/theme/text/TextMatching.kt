package fleet.compose.theme.text

/** Matching of texts against a typed pattern: the pattern's characters in order, with gaps allowed. */
object TextMatching {
  enum class CaseSensitivity { None, All }

  /** Characters [start] until [end] of a text match. */
  data class Range(val start: Int, val end: Int)

  interface Matcher {
    fun matchedRanges(text: String): List<Range>

    /** How well [text] matches: [Int.MIN_VALUE] when it does not. */
    fun matchingDegree(text: String): Int
  }

  /** A leading `*` lets the match start anywhere; otherwise it starts at the text's first character. */
  fun forPattern(pattern: String, caseSensitivity: CaseSensitivity): Matcher = object : Matcher {
    private val anywhere = pattern.startsWith("*")
    private val chars = pattern.removePrefix("*")
    private val ignoreCase = caseSensitivity == CaseSensitivity.None

    private fun positions(text: String): List<Int>? {
      val found = ArrayList<Int>(chars.length)
      var from = 0
      for (c in chars) {
        val at = (from until text.length).firstOrNull { text[it].equals(c, ignoreCase) } ?: return null
        if (found.isEmpty() && !anywhere && at != 0) return null
        found += at
        from = at + 1
      }
      return found
    }

    override fun matchedRanges(text: String): List<Range> = positions(text).orEmpty().fold(mutableListOf()) { ranges, i ->
      if (ranges.isNotEmpty() && ranges.last().end == i) ranges[ranges.lastIndex] = Range(ranges.last().start, i + 1) else ranges += Range(i, i + 1)
      ranges
    }

    // Fewer, earlier fragments match better.
    override fun matchingDegree(text: String): Int {
      val found = positions(text) ?: return Int.MIN_VALUE
      return 1000 - 10 * matchedRanges(text).size - (found.firstOrNull() ?: 0)
    }
  }
}
