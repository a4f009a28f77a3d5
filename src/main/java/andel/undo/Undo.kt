package andel.undo

import andel.editor.EditorCommandType
import andel.editor.MultiCaret
import andel.operation.Operation
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/** The receiver of a command's body. */
interface UndoScope

/** The edits of one command and the carets before and after them. */
data class UndoEntry(
  val type: EditorCommandType,
  val ops: List<Operation>,
  val caretsBefore: MultiCaret,
  val caretsAfter: MultiCaret,
)

/** The commands that undo can take back, latest last, and those that redo can make again. */
data class UndoHistory(
  val undo: PersistentList<UndoEntry> = persistentListOf(),
  val redo: PersistentList<UndoEntry> = persistentListOf(),
) {
  /** The history with [entry] done last; redo is lost and the oldest entries go past [LIMIT]. */
  fun record(entry: UndoEntry): UndoHistory =
    UndoHistory(undo.add(entry).let { if (it.size > LIMIT) it.removeAt(0) else it }, persistentListOf())

  companion object {
    const val LIMIT = 100
  }
}
