package elnovia.ui.components.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpRect
import fleet.compose.foundation.FocusDataContext
import elnovia.ElnoviaContext
import elnovia.ui.core.FocusNode
import elnovia.ui.core.localWindow
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.WindowProperties
import elnovia.windowManagement.extensions.setTextInputClient

/** Serves an input method for a focused editor; what it returns puts its handlers in the editor's focus data. */
interface InputMethodHandler {
  @Composable
  fun ElnoviaContext.invoke(
    editorId: EditorID,
    editorData: EditorData,
    editorModel: EditorModel,
    focusNode: FocusNode,
    viewport: EditorViewport,
    parentBounds: DpRect,
  ): FocusDataContext.() -> Unit
}

/**
 * Makes [operations] the window's input method client while it is composed: its caller composes it while the
 * editor's [focusNode] is focused.
 */
fun ElnoviaContext.activeInputMethod(editorId: EditorID, focusNode: FocusNode, operations: TextInputOperations) {
  val window = getCurrent(localWindow)
  val latest = remember(editorId) { arrayOfNulls<TextInputOperations>(1) }
  latest[0] = operations
  window.setTextInputClient(operations)
  DisposableEffect(editorId) {
    // another editor may have taken the window's input method already
    onDispose { if (window[WindowProperties.textInputClient] === latest[0]) window.setTextInputClient(null) }
  }
}
