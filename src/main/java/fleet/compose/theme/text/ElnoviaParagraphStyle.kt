package fleet.compose.theme.text

/**
 * How a paragraph breaks: at most [maxLinesCount] lines, the last one cut with [ellipsis] if set.
 */
data class ElnoviaParagraphStyle(
  val maxLinesCount: Int = Int.MAX_VALUE,
  val ellipsis: String? = null,
) {
  companion object {
    val oneLine = ElnoviaParagraphStyle(maxLinesCount = 1)
    @JvmField val OneLine = oneLine
    val multiline = ElnoviaParagraphStyle()
  }
}
