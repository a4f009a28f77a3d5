/*
 * Provides the hovered hyperlink intervals, which are always an empty list here.
 */
package elnovia.ui.components.editor

import andel.intervals.Interval

import elnovia.model.components.editor.MarkupData

internal fun HoveredHyperlinkIntervals(): List<Interval<Long, MarkupData>> {
  return emptyList()
}
