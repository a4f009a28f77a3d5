/*
 * Turns an (index, item) pair into a SpeedSearchMatchedItem, scoring textToMatch with the
 * matcher's matchingDegree; the index may be any Number, narrowed by toInt(), and wrong component
 * types throw ClassCastException.
 */
package elnovia.ui.components.list

import fleet.compose.theme.text.TextMatching

class SpeedSearchMatch(private val matcher: TextMatching.Matcher) : (Pair<*, *>) -> SpeedSearchMatchedItem {
  override fun invoke(indexedItem: Pair<*, *>): SpeedSearchMatchedItem {
    val (index, item) = indexedItem.component1() as Number to indexedItem.component2() as ListItem
    // Items without text to match get degree 1.
    return SpeedSearchMatchedItem(index.toInt(), item, item.textToMatch?.let(matcher::matchingDegree) ?: 1)
  }
}
