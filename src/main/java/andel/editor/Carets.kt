package andel.editor

import andel.operation.Operation
import andel.text.TextRange
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.min

/** A caret at [offset] with the selection [selectionStart] until [selectionEnd], which holds the offset. */
data class CaretPosition(val offset: Long, val selectionStart: Long = offset, val selectionEnd: Long = offset) {
  /**
   * The caret moved to [offset]. Without [expandSelection] the selection collapses; with it, the end of the
   * selection that the caret is not at stays, and the selection spans from there to [offset].
   */
  fun move(offset: Long, expandSelection: Boolean): CaretPosition {
    if (!expandSelection) return CaretPosition(offset)
    val anchor = if (this.offset == selectionStart) selectionEnd else selectionStart
    return CaretPosition(offset, min(anchor, offset), max(anchor, offset))
  }

  internal fun edit(op: Operation): CaretPosition =
    CaretPosition(op.transformOffset(offset), op.transformOffset(selectionStart), op.transformOffset(selectionEnd))
}

@JvmInline
value class CaretId(val id: Long)

private val caretIds = AtomicLong()

/** A caret; [vCol] is the visual column that vertical moves keep. */
data class Caret(
  val position: CaretPosition,
  val vCol: Float? = null,
  val id: CaretId = CaretId(caretIds.incrementAndGet()),
) {
  val offset: Long get() = position.offset

  val selection: TextRange get() = TextRange(position.selectionStart, position.selectionEnd)

  fun hasSelection(): Boolean = position.selectionEnd > position.selectionStart

  /** The same caret at [position]. */
  fun move(position: CaretPosition, vCol: Float? = null): Caret = copy(position = position, vCol = vCol)
}

/** The carets of an editor, sorted by offset, none overlapping another. */
class MultiCaret private constructor(val carets: List<Caret>, private val primaryId: CaretId) {
  val primaryCaret: Caret get() = carets.first { it.id == primaryId }

  override fun equals(other: Any?): Boolean = other is MultiCaret && other.carets == carets && other.primaryId == primaryId

  override fun hashCode(): Int = carets.hashCode()

  override fun toString(): String = "MultiCaret($carets, primary=$primaryId)"

  companion object {
    /**
     * The carets sorted, those at one offset or with overlapping selections merged into one; the merged caret
     * keeps the primary caret's id when it is among them.
     */
    fun of(carets: List<Caret>, primaryId: CaretId = carets.first().id): MultiCaret {
      val merged = ArrayList<Caret>()
      for (c in carets.sortedBy { it.position.selectionStart }) {
        val last = merged.lastOrNull()
        if (last == null || (c.position.selectionStart >= last.position.selectionEnd && c.offset != last.offset)) {
          merged.add(c)
          continue
        }
        val keep = if (c.id == primaryId) c else last
        val dir = if (keep.hasSelection()) keep else if (keep === c) last else c
        val from = last.position.selectionStart
        val to = max(last.position.selectionEnd, c.position.selectionEnd)
        val offset = if (dir.hasSelection() && dir.offset == dir.position.selectionStart) from else to
        merged[merged.size - 1] = keep.copy(position = CaretPosition(offset, from, to))
      }
      return MultiCaret(merged, if (merged.any { it.id == primaryId }) primaryId else merged.first().id)
    }
  }
}

val MutableEditor.carets: List<Caret> get() = multiCaret.carets

val MutableEditor.primaryCaret: Caret get() = multiCaret.primaryCaret

/** Replaces the carets that have the ids of [carets]. */
fun MutableEditor.moveCarets(carets: List<Caret>) {
  val byId = carets.associateBy { it.id }
  multiCaret = MultiCaret.of(multiCaret.carets.map { byId[it.id] ?: it }, multiCaret.primaryCaret.id)
}

/** Replaces all carets with new ones at [positions]; the first is the primary one. */
fun MutableEditor.setCarets(positions: List<CaretPosition>) {
  multiCaret = MultiCaret.of(positions.map { Caret(it) })
}
