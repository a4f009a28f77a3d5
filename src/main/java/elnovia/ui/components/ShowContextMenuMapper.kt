/*
 * Builds fresh context menu data for a given editor and screen point.
 */
package elnovia.ui.components

import androidx.compose.ui.unit.DpOffset

import elnovia.ui.components.editor.EditorModel

internal class ShowContextMenuMapper(
  private val editor: EditorModel,
  private val point: DpOffset,
) : (ContextMenuData?) -> ContextMenuData? {
  /**
   * The previous menu data is ignored; the primary caret's offset and the origin point fill the
   * new data.
   */
  override fun invoke(it: ContextMenuData?): ContextMenuData? =
    ContextMenuData(editor.editor.multiCaret.primaryCaret.offset, point, null)
}
