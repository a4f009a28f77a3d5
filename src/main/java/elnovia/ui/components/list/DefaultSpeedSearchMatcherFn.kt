/*
 * Turns a speed-search query into a case-insensitive matcher by prefixing the pattern with "*".
 */
package elnovia.ui.components.list

import fleet.compose.theme.text.TextMatching

internal object DefaultSpeedSearchMatcherFn : (TextMatching, String) -> TextMatching.Matcher {
  override fun invoke(textMatching: TextMatching, query: String): TextMatching.Matcher =
    textMatching.forPattern("*$query", TextMatching.CaseSensitivity.None)
}
