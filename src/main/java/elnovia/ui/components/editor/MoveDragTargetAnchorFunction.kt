/*
 * Moves the drag's last-target anchor to a new offset in one batch anchor update, passing empty
 * lists for the other arguments.
 */
package elnovia.ui.components.editor

import andel.editor.MutableEditor

internal class MoveDragTargetAnchorFunction(val dragState: EditorDragState,
                                            val targetOffset: Long) : (MutableEditor) -> Unit {
  override fun invoke(mutate: MutableEditor) {
    mutate.document.batchUpdateAnchors(listOf(dragState.lastTargetAnchor), longArrayOf(targetOffset), emptyList(), emptyList())
  }
}
