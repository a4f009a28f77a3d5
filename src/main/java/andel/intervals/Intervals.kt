package andel.intervals

import andel.operation.Operation
import andel.text.TextRange

/**
 * A range of a text carrying [data]. A closed end is greedy: text inserted right at that end joins the interval.
 */
data class Interval<K, out T>(
  val id: K,
  val from: Long,
  val to: Long,
  val closedLeft: Boolean,
  val closedRight: Boolean,
  val data: T,
) {
  constructor(id: K, range: TextRange, closedLeft: Boolean, closedRight: Boolean, data: T) :
    this(id, range.start, range.end, closedLeft, closedRight, data)
}

/** An immutable set of intervals sorted by start that moves with the edits of its text. */
class Intervals<K, out T> internal constructor(
  val intervals: List<Interval<K, T>>,
  internal val dropCollapsed: Boolean,
) {
  /** The intervals that touch the range [from]..[to]. */
  fun query(from: Long, to: Long): List<Interval<K, T>> = intervals.filter { it.from <= to && it.to >= from }

  /** The intervals after [op]; in a dropping set, those whose text was deleted to nothing are gone. */
  fun edit(op: Operation): Intervals<K, T> = Intervals(intervals.mapNotNull {
    val from = op.transformOffset(it.from, stickToRight = !it.closedLeft)
    val to = op.transformOffset(it.to, stickToRight = it.closedRight).coerceAtLeast(from)
    if (dropCollapsed && from == to && it.to > it.from) null else it.copy(from = from, to = to)
  }.sortedWith(order), dropCollapsed)

  override fun equals(other: Any?): Boolean = other is Intervals<*, *> && other.intervals == intervals

  override fun hashCode(): Int = intervals.hashCode()

  companion object : IntervalsFactory(false) {
    /** A factory of sets that drop an interval once its text is deleted. */
    fun droppingCollapsed(): IntervalsFactory = IntervalsFactory(true)
  }
}

private val order = compareBy<Interval<*, *>>({ it.from }, { it.to })

open class IntervalsFactory internal constructor(private val dropCollapsed: Boolean) {
  fun <K, T> empty(): Intervals<K, T> = Intervals(emptyList(), dropCollapsed)

  fun <K, T> fromSingle(from: Long, to: Long, id: K, data: T): Intervals<K, T> =
    fromIntervals(listOf(Interval(id, from, to, false, false, data)))

  fun <K, T> fromIntervals(list: List<Interval<K, T>>): Intervals<K, T> = Intervals(list.sortedWith(order), dropCollapsed)
}

operator fun <K, T> Intervals<K, T>.plus(other: Intervals<K, T>): Intervals<K, T> =
  Intervals((intervals + other.intervals).sortedWith(order), dropCollapsed)
