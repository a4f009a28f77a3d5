package andel.editor

import andel.CapturedOffset
import andel.captureOffset
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LinesCache
import andel.lines.SoftWrapBuilder
import andel.operation.Operation
import andel.text.Text
import andel.text.TextRange
import andel.undo.UndoEntry
import andel.undo.UndoHistory
import andel.undo.UndoScope
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

enum class EditorCommandType { EDIT, NAVIGATION }

/** What holds the focus inside an editor: its text or a focusable fold. */
sealed class EditorFocusPlace {
  data object Main : EditorFocusPlace()

  data class Fold(val fold: Fold) : EditorFocusPlace()
}

enum class EditorScrollKind {
  /** Leave the scroll position. */
  None,

  /** Scroll as little as brings the range into view. */
  Visible,
}

/** Asks the view to show [startOffset] until [endOffset]; a view applies each [timestamp] once. */
data class EditorScrollCommand(
  val timestamp: Long,
  val startOffset: Long,
  val endOffset: Long,
  val animate: Boolean,
  val kind: EditorScrollKind,
  val author: Any? = null,
  val expectedAuthor: Any? = null,
)

interface Editor {
  val document: Document
  val multiCaret: MultiCaret

  /** The text an input method is composing, if any. */
  val composableTextRange: TextRange?
  val writable: Boolean
}

interface EditorLayout {
  val linesCache: LinesCache
  val folds: Intervals<Long, Fold>
}

/** The editor inside a mutation. Each edit of [document] moves carets, intervals and layout with it. */
interface MutableEditor : Editor {
  override val document: MutableDocument
  override var multiCaret: MultiCaret
  override var composableTextRange: TextRange?
  val layout: EditorLayout

  /** Runs [body] as one command: the edits it makes are undone and redone together. */
  fun command(type: EditorCommandType, body: UndoScope.() -> Unit)

  /** Records the primary caret as a place of the navigation history. */
  fun addHistoryPlace()

  fun switchFocus(place: EditorFocusPlace)

  /** Collapses exactly the regions of [folds]: each shows as one placeholder and the lines join across it. */
  fun setFolds(folds: Intervals<Long, Fold>)

  /** Takes back the last command with edits; false when there is none. */
  fun undo(): Boolean

  /** Makes the last undone command again; false when there is none. */
  fun redo(): Boolean
}

data class SimpleEditorLayout(
  override val linesCache: LinesCache,
  val inlays: Intervals<Long, Inlay> = Intervals.empty(),
  val interlines: Intervals<Long, Interline> = Intervals.empty(),
  override val folds: Intervals<Long, Fold> = Intervals.empty(),
) : EditorLayout {
  internal fun edit(op: Operation, text: Text): SimpleEditorLayout {
    val inlays = inlays.edit(op)
    val folds = folds.edit(op)
    return SimpleEditorLayout(linesCache.rebuild(text, inlays, folds), inlays, interlines.edit(op), folds)
  }
}

data class SimpleEditorState(
  override val document: Document,
  override val multiCaret: MultiCaret,
  val editorLayout: SimpleEditorLayout,
  override val writable: Boolean = true,
  override val composableTextRange: TextRange? = null,
  val focusPlace: EditorFocusPlace = EditorFocusPlace.Main,
  val lineNumbers: Boolean = true,
  val history: UndoHistory = UndoHistory(),
  val historyPlaces: PersistentList<CapturedOffset> = persistentListOf(),
  val scrollCommand: EditorScrollCommand? = null,
) : Editor

/** An editor of [text] with one caret at its start. */
fun simpleEditor(text: Text, lineNumbers: Boolean = true, writable: Boolean = true): SimpleEditorState =
  SimpleEditorState(
    document = DocumentSnapshot(text),
    multiCaret = MultiCaret.of(listOf(Caret(CaretPosition(0)))),
    editorLayout = SimpleEditorLayout(
      LinesCache.fromText(text, Intervals.empty(), Intervals.empty(), { 0f }, Intervals.empty(), { 0f }, SoftWrapBuilder()),
    ),
    writable = writable,
    lineNumbers = lineNumbers,
  )

/** Runs [f] on a mutable copy of [state] and gives the state it leaves. */
fun mutate(state: SimpleEditorState, f: MutableEditor.() -> Unit): SimpleEditorState =
  SimpleMutableEditor(state).apply(f).result()

@JvmName("mutateState")
fun SimpleEditorState.mutate(f: MutableEditor.() -> Unit): SimpleEditorState = mutate(this, f)

/** Deletes the whole text; the carets collapse to 0. */
fun MutableEditor.clear() {
  command(EditorCommandType.EDIT) { document.deleteRanges(listOf(TextRange(0, document.text.charsCount()))) }
}

private const val HISTORY_PLACES = 50

private class SimpleMutableEditor(private val state: SimpleEditorState) : MutableEditor, UndoScope {
  override val document = MutableDocument(state.document.snapshot(), ::edited)
  override var multiCaret = state.multiCaret
  override var composableTextRange = state.composableTextRange
  override val writable get() = state.writable
  override var layout = state.editorLayout

  override fun setFolds(folds: Intervals<Long, Fold>) {
    layout = layout.copy(linesCache = layout.linesCache.rebuild(document.text, layout.inlays, folds), folds = folds)
    // a caret inside a collapsed fold goes to its start
    moveCarets(carets.mapNotNull { c -> folds.intervals.firstOrNull { c.offset > it.from && c.offset < it.to }?.let { c.move(CaretPosition(it.from)) } })
  }
  private var focusPlace = state.focusPlace
  private var history = state.history
  private var places = state.historyPlaces

  /** The command being run, or the edits made outside any command. */
  private var group: Group? = null
  private var inCommand = false
  private var replaying = false

  private class Group(val type: EditorCommandType, val before: MultiCaret) {
    val ops = ArrayList<Operation>()
  }

  private fun edited(op: Operation) {
    // an edit that changes nothing makes no undo step
    if (!replaying && op.components.any { it !is Operation.Component.Retain }) (group ?: Group(EditorCommandType.EDIT, multiCaret).also { group = it }).ops.add(op)
    multiCaret = MultiCaret.of(multiCaret.carets.map { Caret(it.position.edit(op), null, it.id) }, multiCaret.primaryCaret.id)
    composableTextRange = composableTextRange?.let { TextRange(op.transformOffset(it.start), op.transformOffset(it.end)) }
    layout = layout.edit(op, document.text)
  }

  private fun closeGroup() {
    val g = group ?: return
    group = null
    if (g.ops.isNotEmpty()) history = history.record(UndoEntry(g.type, g.ops, g.before, multiCaret))
  }

  override fun command(type: EditorCommandType, body: UndoScope.() -> Unit) {
    if (inCommand) return body()
    closeGroup()
    group = Group(type, multiCaret)
    inCommand = true
    try {
      body()
    } finally {
      inCommand = false
      closeGroup()
    }
  }

  override fun addHistoryPlace() {
    places = places.add(document.captureOffset(multiCaret.primaryCaret.offset))
      .let { if (it.size > HISTORY_PLACES) it.removeAt(0) else it }
  }

  override fun switchFocus(place: EditorFocusPlace) {
    focusPlace = place
  }

  private fun replay(ops: List<Operation>, carets: MultiCaret) {
    closeGroup()
    replaying = true
    ops.forEach(document::edit)
    replaying = false
    multiCaret = carets
  }

  override fun undo(): Boolean {
    val entry = history.undo.lastOrNull() ?: return false
    replay(entry.ops.asReversed().map { it.invert() }, entry.caretsBefore)
    history = UndoHistory(history.undo.removeAt(history.undo.size - 1), history.redo.add(entry))
    return true
  }

  override fun redo(): Boolean {
    val entry = history.redo.lastOrNull() ?: return false
    replay(entry.ops, entry.caretsAfter)
    history = UndoHistory(history.undo.add(entry), history.redo.removeAt(history.redo.size - 1))
    return true
  }

  /** The state this mutation leaves; a moved primary caret or changed text asks the view to show the caret. */
  fun result(): SimpleEditorState {
    closeGroup()
    val caret = multiCaret.primaryCaret.offset
    val scroll = state.scrollCommand.takeIf { caret == state.multiCaret.primaryCaret.offset && document.version == state.document.version }
      ?: EditorScrollCommand((state.scrollCommand?.timestamp ?: 0) + 1, caret, caret, false, EditorScrollKind.Visible)
    return state.copy(document = document.snapshot, multiCaret = multiCaret, editorLayout = layout,
      composableTextRange = composableTextRange, focusPlace = focusPlace, history = history, historyPlaces = places,
      scrollCommand = scroll)
  }
}
