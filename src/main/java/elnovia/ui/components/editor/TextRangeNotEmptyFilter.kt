/*
 * Predicate that keeps only text ranges that are not empty.
 */
package elnovia.ui.components.editor

import andel.text.TextRange
import andel.text.isNotEmpty

private data object TextRangeNotEmptyFilter : (TextRange) -> Boolean {
  override fun invoke(it: TextRange): Boolean =
    it.isNotEmpty
}
