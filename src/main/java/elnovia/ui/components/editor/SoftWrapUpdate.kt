/*
 * State transform that puts a new lines cache into the current state only while the current
 * visible text still equals the captured state's. It completes the deferred with whether that swap
 * happened.
 */
package elnovia.ui.components.editor

import andel.editor.SimpleEditorLayout
import andel.editor.SimpleEditorState
import andel.editor.visibleText
import andel.lines.LinesCache
import kotlinx.coroutines.CompletableDeferred

internal class SoftWrapUpdate(private val editorState: SimpleEditorState,
                              private val result: CompletableDeferred<Boolean>,
                              private val newLinesCache: LinesCache) : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(currentState: SimpleEditorState): SimpleEditorState {
    val okToSwap =
      visibleText(editorState.document) == visibleText(
        currentState.document)

    result.complete(okToSwap)

    return if (okToSwap) {
      // The layout copied here comes from the captured state, not from the current one.
      currentState.copy(editorLayout = editorState.editorLayout.copy(
        linesCache = newLinesCache))
    }
    else {
      currentState
    }
  }
}
