/*
 * Turns the pointer point where a drag starts into a document offset. It then creates
 * document-lifetime anchors for that origin, for a target that starts at the same offset, and for
 * each caret's offset and selection bounds. The anchor ids are stored in the drag state cell
 * through SetDragPositionFunction, so later edits shift them with the text.
 */
package elnovia.ui.components.editor

import andel.editor.AnchorLifetime
import andel.editor.MutableEditor
import fleet.compose.theme.events.DragPosition
import elnovia.StateCell

internal class CaptureDragAnchorsFunction(val viewport: EditorViewport,
                                          val position: DragPosition,
                                          val dragStateCell: StateCell<EditorDragState>) : (MutableEditor) -> Unit {
  override fun invoke(mutate: MutableEditor) {
    val originOffset = viewport.pointToOffset(position.sourceRelative).offset
    val originAnchor = mutate.document.createAnchor(originOffset, AnchorLifetime.DOCUMENT)
    // The target anchor starts at the origin offset and is moved separately as the drag goes on.
    val lastTargetAnchor = mutate.document.createAnchor(originOffset, AnchorLifetime.DOCUMENT)
    val originalCarets =  mutate.multiCaret.carets.map { caret ->
      CaretAnchor(mutate.document.createAnchor(caret.offset, AnchorLifetime.DOCUMENT),
                  mutate.document.createAnchor(caret.position.selectionStart, AnchorLifetime.DOCUMENT),
                  mutate.document.createAnchor(caret.position.selectionEnd, AnchorLifetime.DOCUMENT))
    }
    dragStateCell.update(SetDragPositionFunction(position, originAnchor, lastTargetAnchor, originalCarets))
  }
}
