/*
 * Builds speed-search matches lazily from indexed items: keeps selectable ones, scores each with
 * SpeedSearchMatch, then drops any whose degree equals Int.MIN_VALUE, preserving input order.
 */
package elnovia.ui.components.list

import fleet.compose.theme.text.TextMatching
import elnovia.ElnoviaContext

class SpeedSearchResult(private val items: List<Pair<Int, ListItem>>, private val matcher: TextMatching.Matcher) : (ElnoviaContext) -> List<SpeedSearchMatchedItem> {
  override fun invoke(context: ElnoviaContext): List<SpeedSearchMatchedItem> = items
    .asSequence()
    .filter(SelectableFilter)
    .map(SpeedSearchMatch(matcher))
    .filter(HasDegree)
    .toList()
}
