/*
 * Predicate over attribute and range pairs that keeps those whose attributes are fullLine,
 * ignoring the range.
 */
package elnovia.ui.components.editor

import andel.text.TextRange

import fleet.compose.theme.text.TextAttributes

private data object FullLineAttributeFilter
  : (Pair<TextAttributes, TextRange>) -> Boolean {
  override fun invoke(it: Pair<TextAttributes, TextRange>): Boolean {
    val (attrs) = it
    return attrs.fullLine
  }
}
