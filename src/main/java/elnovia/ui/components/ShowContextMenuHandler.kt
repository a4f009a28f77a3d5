/*
 * Opens the context menu when performed: it reads the editor model and the origin point from the
 * perform scope through their requirements, then replaces the menu state with data built from both
 * values.
 */
package elnovia.ui.components

import androidx.compose.ui.unit.DpOffset

import elnovia.StateCell
import elnovia.model.PerformScope
import elnovia.model.Requirement
import elnovia.ui.components.editor.EditorModel

internal class ShowContextMenuHandler(
  val editorModelRequirement: Requirement<EditorModel>,
  val originPointRequirement: Requirement<DpOffset>,
  val contextMenuState: StateCell<ContextMenuData?>
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    val editor = callback.getValue(editorModelRequirement)
    val point = callback.getValue(originPointRequirement)
    contextMenuState.update(ShowContextMenuMapper(editor, point))
  }
}
