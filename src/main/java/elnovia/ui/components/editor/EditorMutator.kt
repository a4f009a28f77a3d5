/*
 * Applies an edit block to an editor state through mutate and returns the new state, then
 * completes the deferred so an awaiting caller can resume.
 */
package elnovia.ui.components.editor

import andel.editor.MutableEditor
import andel.editor.SimpleEditorState
import andel.editor.mutate
import kotlinx.coroutines.CompletableDeferred

internal class EditorMutator(
  private val f: (MutableEditor) -> Unit,
  private val d: CompletableDeferred<Unit>,
): (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(editor: SimpleEditorState): SimpleEditorState =
    mutate(editor) {
      f(this)
    }.also {
      d.complete(Unit)
    }
}
