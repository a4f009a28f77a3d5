/*
 * Stateless function mapping a Postline interval to its start offset paired with its data; the
 * extension below calls this single shared instance.
 */
package elnovia.ui.components.editor

import andel.intervals.Interval
import andel.lines.Postline

private data object IntervalToPostlinePair : (Interval<*, Postline>) -> Pair<Long, Postline> {
  override fun invoke(it: Interval<*, Postline>): Pair<Long, Postline> {
    return it.from to it.data
  }
}

/** The postline of this interval with its offset. */
internal fun Interval<*, Postline>.postlinePair(): Pair<Long, Postline> = IntervalToPostlinePair(this)
