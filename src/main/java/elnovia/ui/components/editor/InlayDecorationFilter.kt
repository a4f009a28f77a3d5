/*
 * Selects markup intervals that strictly cover an inlay's offset.
 */
package elnovia.ui.components.editor

import andel.intervals.Interval
import andel.lines.Inlay
import andel.lines.inlayOffset
import elnovia.model.components.editor.MarkupData

internal class InlayDecorationFilter(
  private val inlayInterval: Interval<*, out Inlay>,
) : (Interval<Long, out MarkupData>) -> Boolean {
  /**
   * With an offset of 5, the interval 3..7 passes, while 5..7 and 3..5 both fail.
   */
  override fun invoke(it: Interval<Long, out MarkupData>): Boolean = it.from < inlayInterval.inlayOffset && it.to > inlayInterval.inlayOffset
}
