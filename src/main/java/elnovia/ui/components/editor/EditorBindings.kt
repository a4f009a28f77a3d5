/*
 * Connects the editor to keyboard, clipboard and mouse. editorActions builds actions over an
 * EditorViewRef. Edits go through edit, which passes the action on while the editor is not
 * writable, while caret moves mutate the model directly. Each action requires the editor model in
 * its context, and the ones without a common trigger are reached through the chords that
 * editorKeymap maps to their ids. editorPointerInput runs a single loop over pointer events. It
 * handles hover, then presses (link navigation, unfolding, multi-click counting), then a drag loop
 * that tracks its ends in document anchors. Click counts, the last press and the drag state live
 * in the ref between events.
 */
package elnovia.ui.components.editor

import andel.editor.AnchorId
import fleet.compose.theme.events.DragPosition
import elnovia.ui.core.OffshoreContext
import elnovia.readNonReactive
import andel.intervals.Intervals
import andel.editor.SimpleEditorState
import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.EditorLayout
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.deleteRanges
import andel.editor.moveCarets
import andel.editor.primaryCaret
import andel.editor.setCarets
import andel.text.Text
import andel.text.TextRange
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpOffset
import elnovia.model.Action
import elnovia.model.ActionId
import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.PerformScope
import elnovia.model.Trigger
import elnovia.model.buildAction
import elnovia.model.components.editor.DocumentEndMove
import elnovia.model.components.editor.ExpandSelectionLineMove
import elnovia.model.components.editor.DocumentStartMove
import elnovia.model.components.editor.DownMove
import elnovia.model.components.editor.EndMove
import elnovia.model.components.editor.HomeMove
import elnovia.model.components.editor.LeftMove
import elnovia.model.components.editor.PageDownMove
import elnovia.model.components.editor.PageUpMove
import elnovia.model.components.editor.RightCaretMove
import elnovia.model.components.editor.UpCaretMove
import elnovia.model.components.editor.navigateAllCarets
import elnovia.model.components.editor.nextGraphemeCluster
import elnovia.model.components.editor.previousGraphemeCluster
import elnovia.model.components.editor.selectAll
import elnovia.model.components.editor.selectRectangle
import elnovia.model.components.editor.typeIn
import elnovia.ui.events.Chord
import elnovia.ui.events.Input
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import elnovia.ElnoviaContext
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import kotlin.math.max
import kotlin.math.min
import andel.editor.Editor

/** The editor's own actions; the caret moves without Shift, typing, Enter and the clipboard use common triggers. */
enum class EditorActionIds(value: String) {
  /**
   * The string is the action's id. Every entry is bound to a chord in editorKeymap.
   */
  Backspace("editor/backspace"),
  Delete("editor/delete"),
  Undo("editor/undo"),
  Redo("editor/redo"),
  SelectAll("editor/select-all"),
  DocumentStart("editor/document-start"),
  DocumentEnd("editor/document-end"),
  SelectLeft("editor/select-left"),
  SelectRight("editor/select-right"),
  SelectUp("editor/select-up"),
  SelectDown("editor/select-down"),
  SelectHome("editor/select-home"),
  SelectEnd("editor/select-end"),
  SelectPageUp("editor/select-page-up"),
  SelectPageDown("editor/select-page-down"),
  SelectDocumentStart("editor/select-document-start"),
  SelectDocumentEnd("editor/select-document-end");

  /**
   * Built once per entry. The keymap binds chords straight to these ids, because the actions made
   * with them get no common trigger.
   */
  val id = ActionId(value)
}

/**
 * One keystroke per chord. The modifiers become a set, so a repeated modifier collapses into one.
 */
private fun chord(key: String, vararg modifiers: String) = Chord(listOf(Input.Keystroke(modifiers.toSet(), key)))

/** The chords of the editor's triggers, for a keymap to include. */
val editorKeymap: Map<Chord, Set<Trigger>> = listOf(
  chord("left") to CommonTrigger.ArrowLeft, chord("right") to CommonTrigger.ArrowRight,
  chord("up") to CommonTrigger.ArrowUp, chord("down") to CommonTrigger.ArrowDown,
  chord("home") to CommonTrigger.Home, chord("end") to CommonTrigger.End,
  chord("page up") to CommonTrigger.PageUp, chord("page down") to CommonTrigger.PageDown,
  chord("enter") to CommonTrigger.Confirm, chord("escape") to CommonTrigger.Cancel, chord("tab") to CommonTrigger.Tab,
  chord("c", "ctrl") to CommonTrigger.Copy, chord("x", "ctrl") to CommonTrigger.Cut, chord("v", "ctrl") to CommonTrigger.Paste,
  chord("backspace") to EditorActionIds.Backspace.id, chord("delete") to EditorActionIds.Delete.id,
  chord("z", "ctrl") to EditorActionIds.Undo.id, chord("z", "ctrl", "shift") to EditorActionIds.Redo.id,
  chord("a", "ctrl") to EditorActionIds.SelectAll.id,
  chord("home", "ctrl") to EditorActionIds.DocumentStart.id, chord("end", "ctrl") to EditorActionIds.DocumentEnd.id,
  chord("left", "shift") to EditorActionIds.SelectLeft.id, chord("right", "shift") to EditorActionIds.SelectRight.id,
  chord("up", "shift") to EditorActionIds.SelectUp.id, chord("down", "shift") to EditorActionIds.SelectDown.id,
  chord("home", "shift") to EditorActionIds.SelectHome.id, chord("end", "shift") to EditorActionIds.SelectEnd.id,
  chord("page up", "shift") to EditorActionIds.SelectPageUp.id, chord("page down", "shift") to EditorActionIds.SelectPageDown.id,
  chord("home", "ctrl", "shift") to EditorActionIds.SelectDocumentStart.id,
  chord("end", "ctrl", "shift") to EditorActionIds.SelectDocumentEnd.id,
).associate { (chord, trigger) -> chord to setOf(trigger) }

/** The system clipboard; without a display, one of this process. */
val editorClipboard: Clipboard by lazy {
  // Lazy, so the display check and the toolkit are touched only when the clipboard is first used.
  if (GraphicsEnvironment.isHeadless()) Clipboard("elnovia") else Toolkit.getDefaultToolkit().systemClipboard
}

/** The system's selection, where it keeps one apart from the clipboard; without a display, one of this process. */
val editorSystemSelection: Clipboard? by lazy {
  // AWT's systemSelection gives null where the platform has no separate selection, which is why
  // this value is nullable.
  if (GraphicsEnvironment.isHeadless()) Clipboard("elnovia selection") else Toolkit.getDefaultToolkit().systemSelection
}

/** Offers the carets' selected texts of [editorData], a line each, as the system's selection. */
internal fun ElnoviaContext.updateSystemSelection(editorData: EditorData) {
  // Carets without a selection are skipped. Two carets selecting "ab" and "cd" give "ab\ncd". With
  // no selection at all, the function returns early and the system selection is not changed.
  val text = editorData.mainCaret.carets.filter { it.hasSelection() }
    .joinToString("\n") { editorData.text.charSequence(it.selection.start, it.selection.end) }.ifEmpty { return }
  val selection = editorSystemSelection ?: return
  // Contents are set only when they differ from what the selection already holds. A failed or
  // non-string read counts as different.
  if (runCatching { selection.getData(DataFlavor.stringFlavor) }.getOrNull() != text) selection.setContents(StringSelection(text), null)
}

/**
 * Null when the clipboard holds no string or cannot be read. Paste then passes the action on.
 */
private fun clipboardText(): String? =
  runCatching { editorClipboard.getData(DataFlavor.stringFlavor) as? String }.getOrNull()

/** The selected texts of the carets, a line each. */
private fun selectedText(editor: Editor): String? =
  editor.multiCaret.carets.filter { it.hasSelection() }
    .joinToString("\n") { editor.document.text.charSequence(it.selection.start, it.selection.end) }.ifEmpty { null }

/** Deletes the selections, or where a caret has none, what [range] gives for it (null: nothing). */
private fun MutableEditor.deleteAtCarets(range: (Caret) -> TextRange?) {
  // All ranges are deleted in one EDIT command. A caret whose range is null adds nothing, so
  // Backspace at offset 0 deletes nothing for that caret.
  command(EditorCommandType.EDIT) { document.deleteRanges(carets.mapNotNull { if (it.hasSelection()) it.selection else range(it) }) }
}

private fun edit(ref: EditorViewRef, scope: PerformScope, f: MutableEditor.() -> Unit) {
  // A read-only editor leaves the action to outer handlers instead of swallowing the key.
  if (ref.model.editor.writable) ref.model.mutate(f) else scope.propagate()
}

private fun action(id: ActionId, name: String, trigger: CommonTrigger? = null, perform: PerformScope.() -> Unit): Action =
  buildAction(id, name) {
    // the model the editor's focus data gives while it has the focus: a context sent on without it (a speed search
    // field handing a key to its list) passes the editor's actions by
    required(CommonDataKeys.editorModel)
    // Without a trigger, the action is reached only through a chord mapped to its id.
    if (trigger != null) shortcut(trigger)
    callback(perform)
  }

/**
 * Takes a caret, whether to extend its selection, the text and the layout, and returns the moved
 * caret.
 */
private typealias Move = (Caret, Boolean, Text, EditorLayout) -> Caret
/**
 * The same, plus the viewport (possibly null), for moves that depend on what is visible, such as a
 * page.
 */
private typealias ViewportMove = (Caret, Boolean, Text, EditorLayout, IEditorViewport?) -> Caret

/** The actions that edit and navigate the editor of [ref] from the keyboard and the clipboard. */
internal fun editorActions(ref: EditorViewRef): List<Action> {
  // The overload is chosen by the move's type. Moves mutate the model without edit, so navigation
  // and selection also work in a read-only editor.
  fun move(id: ActionId, name: String, trigger: CommonTrigger?, move: Move, expand: Boolean) =
    action(id, name, trigger) { ref.model.mutate { navigateAllCarets(move, expand) } }
  // ref.viewport is read when the action runs, not when it is built.
  fun move(id: ActionId, name: String, trigger: CommonTrigger?, move: ViewportMove, expand: Boolean) =
    action(id, name, trigger) { ref.model.mutate { navigateAllCarets(move, ref.viewport, expand) } }
  // Needs both the typed text and the editor model in the context. Without them the action does
  // not apply.
  val typing = buildAction(ActionId("editor/type"), "Type") {
    val typed = required(CommonDataKeys.typedText)
    required(CommonDataKeys.editorModel)
    shortcut(CommonTrigger.Typing)
    callback { edit(ref, this) { typeIn(typed.value) } }
  }
  return listOf(
    typing,
    action(ActionId("editor/new-line"), "New Line", CommonTrigger.Confirm) { edit(ref, this) { typeIn("\n") } },
    action(EditorActionIds.Backspace.id, "Backspace") {
      // Deletes from the previous grapheme boundary up to the caret. A caret at 3 after a two-unit
      // cluster starting at 1 deletes the range 1 to 3.
      edit(ref, this) { deleteAtCarets { c -> previousGraphemeCluster(document.text, c.offset)?.let { TextRange(it, c.offset) } } }
    },
    action(EditorActionIds.Delete.id, "Delete") {
      // Deletes from the caret up to the next grapheme boundary. At the end of the text the range
      // is null, so nothing is deleted.
      edit(ref, this) { deleteAtCarets { c -> nextGraphemeCluster(document.text, c.offset)?.let { TextRange(c.offset, it) } } }
    },
    action(EditorActionIds.Undo.id, "Undo") { edit(ref, this) { undo() } },
    action(EditorActionIds.Redo.id, "Redo") { edit(ref, this) { redo() } },
    move(EditorActionIds.SelectAll.id, "Select All", null, selectAll, false),
    move(ActionId("editor/left"), "Left", CommonTrigger.ArrowLeft, LeftMove, false),
    move(ActionId("editor/right"), "Right", CommonTrigger.ArrowRight, RightCaretMove, false),
    move(ActionId("editor/up"), "Up", CommonTrigger.ArrowUp, UpCaretMove, false),
    move(ActionId("editor/down"), "Down", CommonTrigger.ArrowDown, DownMove, false),
    move(ActionId("editor/home"), "Home", CommonTrigger.Home, HomeMove, false),
    move(ActionId("editor/end"), "End", CommonTrigger.End, EndMove, false),
    move(ActionId("editor/page-up"), "Page Up", CommonTrigger.PageUp, PageUpMove, false),
    move(ActionId("editor/page-down"), "Page Down", CommonTrigger.PageDown, PageDownMove, false),
    move(EditorActionIds.DocumentStart.id, "Document Start", null, DocumentStartMove, false),
    move(EditorActionIds.DocumentEnd.id, "Document End", null, DocumentEndMove, false),
    move(EditorActionIds.SelectLeft.id, "Select Left", null, LeftMove, true),
    move(EditorActionIds.SelectRight.id, "Select Right", null, RightCaretMove, true),
    move(EditorActionIds.SelectUp.id, "Select Up", null, UpCaretMove, true),
    move(EditorActionIds.SelectDown.id, "Select Down", null, DownMove, true),
    move(EditorActionIds.SelectHome.id, "Select Home", null, HomeMove, true),
    move(EditorActionIds.SelectEnd.id, "Select End", null, EndMove, true),
    move(EditorActionIds.SelectPageUp.id, "Select Page Up", null, PageUpMove, true),
    move(EditorActionIds.SelectPageDown.id, "Select Page Down", null, PageDownMove, true),
    move(EditorActionIds.SelectDocumentStart.id, "Select Document Start", null, DocumentStartMove, true),
    move(EditorActionIds.SelectDocumentEnd.id, "Select Document End", null, DocumentEndMove, true),
    action(ActionId("editor/copy"), "Copy", CommonTrigger.Copy) {
      val text = selectedText(ref.model.editor)
      // Copy does not check writability. With no selection, the key goes on to outer handlers.
      if (text != null) editorClipboard.setContents(StringSelection(text), null) else propagate()
    },
    action(ActionId("editor/cut"), "Cut", CommonTrigger.Cut) {
      val text = selectedText(ref.model.editor)
      // The clipboard is written inside edit, so a read-only editor propagates and leaves the
      // clipboard unchanged.
      if (text != null) edit(ref, this) {
        editorClipboard.setContents(StringSelection(text), null)
        // A null range deletes only the selections. Carets without one stay as they are.
        deleteAtCarets { null }
      } else propagate()
    },
    action(ActionId("editor/paste"), "Paste", CommonTrigger.Paste) {
      val text = clipboardText()
      // Typed in at every caret as one typeIn call, through edit, so a read-only editor passes the
      // paste on.
      if (text != null) edit(ref, this) { typeIn(text) } else propagate()
    },
  )
}

/**
 * A press focuses the editor and puts the caret where it is (with Shift, extends the selection there; with Alt,
 * adds a caret); a drag selects from the press on, with Alt a rectangle.
 */
internal fun Modifier.editorPointerInput(ref: EditorViewRef, focusRequester: FocusRequester): Modifier = pointerInput(ref) {
  // Runs until the pointerInput coroutine is cancelled, which happens when ref, its key, changes.
  awaitPointerEventScope {
    while (true) {
      val press = awaitPointerEvent()
      // Events are ignored until the editor has data.
      val data = ref.data ?: continue
      if (press.type == PointerEventType.Move || press.type == PointerEventType.Enter || press.type == PointerEventType.Exit) {
        val viewport = ref.viewport ?: continue
        val point = toDpOffset(press.changes.first().position)
        val offset = viewport.pointToOffset(point).offset
        val exit = press.type == PointerEventType.Exit
        // Intervals are half-open, so an interval from 4 to 7 covers offsets 4, 5 and 6. On exit
        // no interval is under the pointer.
        val under = if (exit) emptyList() else data.markup.intervals.filter { it.from <= offset && offset < it.to }
        ref.editorHover.value = !exit
        if (!exit) ref.hoverData.set(EditorHoverData(offset, point))
        else if (ref.hoveredPopupKeys.value.isEmpty()) ref.hoverData.update(ClearHoverDataFunction)
        with(OffshoreContext) { editorPointerHover(under, data.hoverableKinds(), data, EditorHoverData(offset, point), ref.hoveredHyperlinkIntervals) }
        continue
      }
      // Only a primary-button press starts a click or drag. Other button events fall through.
      if (press.type != PointerEventType.Press || press.button != PointerButton.Primary) continue
      val viewport = ref.viewport ?: continue
      val change = press.changes.first()
      // Consumed so outer handlers do not also act on the press.
      change.consume()
      focusRequester.requestFocus()
      // The press's modifiers are written into the ref first, and Shift and Alt are then read back
      // from it as lowercase names.
      ref.modifiers.update(ReturnKeyboardModifiersFunction(press.keyboardModifiers))
      val modifiers = ref.modifiers.readNonReactive().keys.map { it.name.lowercase() }
      val shift = "shift" in modifiers
      val alt = "alt" in modifiers
      val origin = toDpOffset(change.position)
      val offset = viewport.pointToOffset(origin).offset
      val link = ref.hoveredHyperlinkIntervals.readNonReactive().firstOrNull { it.from <= offset && offset < it.to }
      val target = (link?.data as? HoveredHyperlink)?.link?.target
      // Ctrl-click on a hovered hyperlink navigates and leaves the carets and the drag state as
      // they are.
      if ("ctrl" in press.keyboardModifiers.keys.map { it.name.lowercase() } && target != null) {
        ref.model.mutate(NavigateToTargetFunction(target))
        continue
      }
      // A press soon after one at the same offset counts on: a second selects words, a third lines
      val clicks = if (change.uptimeMillis - ref.lastPressTime <= MULTI_CLICK_MS && offset == ref.lastPressOffset) ref.clicks % 3 + 1 else 1
      // The count cycles 1, 2, 3, 1: a fourth quick press at the same offset places a plain caret
      // again.
      ref.clicks = clicks
      ref.lastPressTime = change.uptimeMillis
      ref.lastPressOffset = offset
      val layout = ref.model.editor.let { it as? SimpleEditorState }?.editorLayout
      // A fold counts when it starts on the same line as the pressed offset.
      val fold = layout?.folds?.intervals?.firstOrNull { layout.linesCache.line(it.from).lineIdx == viewport.lines.line(offset).lineIdx }
      // A press left of the text, on a line with a fold, removes that fold instead of moving the
      // caret.
      if (origin.x < viewport.textLeft && fold != null) {
        ref.model.mutate { setFolds(Intervals.fromIntervals(layout.folds.intervals - fold)) }
        continue
      }
      val caret = ref.model.editor.multiCaret.primaryCaret
      // With Shift, the fixed end is the selection end away from the caret. For a selection from
      // 10 to 20 with the caret at 10, the anchor is 20, and Shift-clicking at 5 selects 5 to 20
      // with the caret at 5.
      val anchor = when {
        !shift -> offset
        caret.offset == caret.position.selectionStart -> caret.position.selectionEnd
        else -> caret.position.selectionStart
      }
      // The drag's origin and target live in anchors, which follow the edits made while it lasts
      val position = DragPosition(origin, change.position.x, change.position.y)
      ref.dragState.update(SetDragOriginFunction(position))
      // The mode follows the click count: double, triple or single.
      ref.dragState.update(if (clicks == 2) SetDragModeTwoFunction else if (clicks == 3) SetDragModeThreeFunction else SetDragModeOneFunction)
      // Runs after the origin and the mode are stored, and before the carets move below.
      ref.model.mutate(CaptureDragAnchorsFunction(viewport, position, ref.dragState))
      ref.model.mutate {
        command(EditorCommandType.NAVIGATION) {
          when {
            // Origin and target are both the press offset, so this selects the word or the line
            // under it.
            clicks > 1 -> selectUnits(clicks, offset, offset)
            shift -> moveCarets(listOf(primaryCaret.move(CaretPosition(offset, min(anchor, offset), max(anchor, offset)))))
            // Alt keeps the existing carets and adds one at the press.
            alt -> setCarets(carets.map { it.position } + CaretPosition(offset))
            else -> SetCaretsAtOffsetFunction(this@mutate, offset)(this)
          }
        }
      }
      while (true) {
        val event = awaitPointerEvent()
        val drag = event.changes.first()
        // The drag ends on release, or on any event that reports the button up.
        if (event.type == PointerEventType.Release || !drag.pressed) break
        if (event.type != PointerEventType.Move) continue
        drag.consume()
        // The drag also stops if the viewport is gone. The clean-up after the loop still runs.
        val current = ref.viewport ?: break
        val point = toDpOffset(drag.position)
        val to = current.pointToOffset(point).offset
        // a drag to another offset ends the run of clicks
        if (to != offset) ref.lastPressOffset = -1L
        val dragState = ref.dragState.readNonReactive()
        ref.model.mutate {
          MoveDragTargetAnchorFunction(dragState, to)(this)
          // With Shift the drag keeps the press-time anchor. Otherwise it starts from the origin
          // anchor's current offset, falling back to that anchor.
          val from = if (shift) anchor else dragState.originAnchor?.let { document.anchors[it] } ?: anchor
          // The target anchor was just moved to the drag offset. Reading it back through the
          // document keeps both ends in the same, possibly edited, text.
          val target = dragState.lastTargetAnchor?.let { document.anchors[it] } ?: to
          command(EditorCommandType.NAVIGATION) {
            // A multi-click drag grows by whole words or lines. Alt selects a rectangle by visual
            // columns. Otherwise a single caret stands at the target with the selection back to
            // the start.
            if (clicks > 1) selectUnits(clicks, offset, target)
            else if (alt) selectRectangle(from, current.vCol(origin), target, current.vCol(point), current)
            else setCarets(listOf(CaretPosition(target, min(from, target), max(from, target))))
          }
        }
      }
      // Anchors are released before the state is replaced, since the replacement would lose their
      // ids.
      ref.model.mutate(ReleaseDragAnchorsFunction(ref.dragState.readNonReactive()))
      ref.dragState.set(NewDragStateFunction())
    }
  }
}

/** How soon a press must follow the one before to count on from it. */
private const val MULTI_CLICK_MS = 500L

/** The run of letters, digits and '_' at [offset] (or just before it), else the empty range there. */
private fun wordAt(text: CharSequence, offset: Long): LongRange {
  // Bounds-checked, so offset -1 or the text length is never a word character.
  fun word(i: Long) = i in 0 until text.length && text[i.toInt()].let { it.isLetterOrDigit() || it == '_' }
  // In "foo bar" at offset 3 (the space), offset 3 is not a word character but 2 is, so the run
  // found is "foo", 0 until 3. With neither side a word character, the result is the empty range
  // at the offset.
  val at = if (word(offset)) offset else if (word(offset - 1)) offset - 1 else return offset until offset
  var from = at
  var to = at + 1
  while (word(from - 1)) from--
  while (word(to)) to++
  return from until to
}

/**
 * Selects from [origin] to [target] by whole units: words after a double click, lines (as [ExpandSelectionLineMove]
 * takes them) after a triple one; the caret stands at the end towards [target].
 */
private fun MutableEditor.selectUnits(clicks: Int, origin: Long, target: Long) {
  fun unit(offset: Long): LongRange = if (clicks == 2) wordAt(document.text.charSequence(), offset)
  else ExpandSelectionLineMove(primaryCaret.move(CaretPosition(offset)), false, document.text, layout).selection.let { it.start until it.end }
  val from = min(unit(origin).first, unit(target).first)
  // Takes the union of both units. An empty word range at an offset adds just that offset as a
  // bound.
  val to = max(unit(origin).last + 1, unit(target).last + 1)
  // The caret stands at the end towards the target. Dragging from "bar" (4 to 7) back into "foo"
  // (0 to 3) selects 0 to 7 with the caret at 0.
  setCarets(listOf(CaretPosition(if (target < origin) from else to, from, to)))
}

/** The visual column at [p], in grid cells from the start of the text. */
private fun EditorViewport.vCol(p: DpOffset): Float = with(density) { ((p.x - textLeft).toPx() / charWidth).coerceAtLeast(0f) }

/** Where a drag of the editor started and where it is, the offsets held in anchors that follow edits made during it. */
internal data class EditorDragState(
  val dragOffset: DpOffset? = null,
  val originOffset: DpOffset? = null,
  val originAnchor: AnchorId? = null,
  val lastTargetAnchor: AnchorId? = null,
  val originalCaretAnchors: List<CaretAnchor> = emptyList(),
  /** 1 while a press drags carets; 0 with no drag. */
  val mode: Int = 0,
)

/** The anchors of a caret's offset and selection ends at the start of a drag. */
internal data class CaretAnchor(val offset: AnchorId, val selectionStart: AnchorId, val selectionEnd: AnchorId)
