package elnovia.ui.components.editor

import andel.editor.Editor
import andel.editor.MutableEditor
import andel.editor.SimpleEditorState
import elnovia.StateCell
import elnovia.readNonReactive
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/** The editor a view shows, and the way its edits and caret moves get back to whoever holds its state. */
interface EditorModel {
  val editor: Editor

  /** Runs [f] on the editor; the job completes once the result is stored. */
  fun mutate(f: MutableEditor.() -> Unit): Job
}

/** An editor model over a state cell: each mutation replaces the cell's state with the mutated one. */
fun simpleEditorModel(state: StateCell<SimpleEditorState>): EditorModel = object : EditorModel {
  override val editor: Editor get() = state.readNonReactive()

  override fun mutate(f: MutableEditor.() -> Unit): Job =
    CompletableDeferred<Unit>().also { state.update(EditorMutator(f, it)) }
}

/** Tells one editor view from another, for the input method and the focus. */
class EditorID
