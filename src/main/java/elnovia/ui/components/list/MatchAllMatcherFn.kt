/*
 * Builds a matcher that ignores the query, so every text matches with no ranges highlighted.
 */
package elnovia.ui.components.list

import fleet.compose.theme.text.TextMatching

internal object MatchAllMatcherFn : (TextMatching, String) -> TextMatching.Matcher {
  override fun invoke(matching: TextMatching, query: String) = object : TextMatching.Matcher {
    override fun matchedRanges(text: String): List<TextMatching.Range> = emptyList()

    // Every text gets the same degree, so no item outranks another.
    override fun matchingDegree(text: String): Int = 1
  }
}
