package andel.editor

import andel.operation.Operation
import andel.text.Text
import andel.text.TextRange
import java.util.concurrent.atomic.AtomicLong
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentHashMap
import kotlinx.collections.immutable.toPersistentList

/** Marks an offset that moves with the edits of its document. */
@JvmInline
value class AnchorId(val id: Long)

enum class AnchorLifetime {
  /** Lives until it is removed. */
  DOCUMENT,
}

/** A text with its anchors and its latest edits. */
interface Document {
  val text: Text

  /** Counts the edits made so far. */
  val version: Long

  /** The anchors and their offsets. */
  val anchors: Map<AnchorId, Long>

  /** The latest edits, oldest first; the last one led to [version]. */
  val recentEdits: List<Operation>
}

internal data class DocumentSnapshot(
  override val text: Text,
  override val version: Long = 0,
  override val anchors: PersistentMap<AnchorId, Long> = persistentHashMapOf(),
  override val recentEdits: PersistentList<Operation> = persistentListOf(),
) : Document

internal fun Document.snapshot(): DocumentSnapshot = this as? DocumentSnapshot
  ?: DocumentSnapshot(text, version, anchors.toPersistentHashMap(), recentEdits.toPersistentList())

private const val RECENT_EDITS = 100
private val anchorIds = AtomicLong()

/** The document as edited inside a mutation; [onEdit] sees each operation once it is applied. */
class MutableDocument internal constructor(
  internal var snapshot: DocumentSnapshot,
  private val onEdit: (Operation) -> Unit,
) : Document {
  override val text: Text get() = snapshot.text
  override val version: Long get() = snapshot.version
  override val anchors: Map<AnchorId, Long> get() = snapshot.anchors
  override val recentEdits: List<Operation> get() = snapshot.recentEdits

  /** Applies [op] to the text; anchors, carets, intervals and the layout move with it. */
  fun edit(op: Operation) {
    val s = snapshot
    val anchors = s.anchors.builder()
    s.anchors.forEach { (id, offset) -> anchors[id] = op.transformOffset(offset) }
    val edits = s.recentEdits.add(op)
    snapshot = DocumentSnapshot(
      op.apply(s.text),
      s.version + 1,
      anchors.build(),
      if (edits.size > RECENT_EDITS) edits.removeAt(0) else edits,
    )
    onEdit(op)
  }

  fun createAnchor(offset: Long, lifetime: AnchorLifetime): AnchorId =
    AnchorId(anchorIds.incrementAndGet()).also { snapshot = snapshot.copy(anchors = snapshot.anchors.put(it, offset)) }

  fun removeAnchor(id: AnchorId) {
    snapshot = snapshot.copy(anchors = snapshot.anchors.remove(id))
  }

  /**
   * Moves each anchor of [ids] (null ones are skipped) to the offset of the same index in [offsets], and each
   * pair of start and end anchors in [rangeIds] to the range of the same index in [ranges].
   */
  fun batchUpdateAnchors(
    ids: List<AnchorId?>,
    offsets: LongArray,
    rangeIds: List<Pair<AnchorId, AnchorId>>,
    ranges: List<TextRange>,
  ) {
    val anchors = snapshot.anchors.builder()
    ids.forEachIndexed { i, id -> if (id != null && id in anchors) anchors[id] = offsets[i] }
    rangeIds.forEachIndexed { i, (start, end) ->
      if (start in anchors) anchors[start] = ranges[i].start
      if (end in anchors) anchors[end] = ranges[i].end
    }
    snapshot = snapshot.copy(anchors = anchors.build())
  }
}

/** Deletes every range in one pass, from right to left, so that earlier offsets stay valid. */
fun MutableDocument.deleteRanges(ranges: List<TextRange>) {
  var limit = Long.MAX_VALUE
  for (range in ranges.sortedByDescending { it.start }) {
    val end = range.end.coerceAtMost(limit)
    if (end > range.start) edit(Operation.deleteAt(range.start, text.charSequence(range.start, end), text.charsCount()))
    limit = range.start
  }
}

/** The text that the layout shows. */
fun visibleText(document: Document): Text = document.text

fun Text.substring(range: TextRange): String = charSequence(range.start, range.end).toString()
