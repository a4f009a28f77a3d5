/*
 * Ends a drag by recording a history place and then removing the anchors the drag created. It
 * removes the origin and last-target anchors when they are present, plus the offset, selection
 * start and selection end anchors for each saved caret.
 */
package elnovia.ui.components.editor

import andel.editor.MutableEditor

internal class ReleaseDragAnchorsFunction(val dragState: EditorDragState) : (MutableEditor) -> Unit {
  override fun invoke(mutate: MutableEditor) {
    mutate.addHistoryPlace()
    dragState.originAnchor?.let(mutate.document::removeAnchor)
    dragState.lastTargetAnchor?.let(mutate.document::removeAnchor)
    for (caret in dragState.originalCaretAnchors) {
      mutate.document.removeAnchor(caret.offset)
      mutate.document.removeAnchor(caret.selectionStart)
      mutate.document.removeAnchor(caret.selectionEnd)
    }
  }
}
