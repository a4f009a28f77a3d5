/*
 * Handles the paste menu entry: it first closes the context menu, then runs the paste trigger on
 * an action context that carries this handler's editor model under the editor model key.
 */
package elnovia.ui.components

import elnovia.StateCell
import elnovia.model.ActionContext
import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.performAction
import elnovia.ui.components.editor.EditorModel

internal class PasteActionHandler(
  val contextMenuState: StateCell<ContextMenuData?>,
  val editorModel: EditorModel
) : (ActionContext) -> Unit {
  override fun invoke(it: ActionContext) {
    contextMenuState.update(PasteContextMenuDismiss)
    performAction(it.put(CommonDataKeys.editorModel, editorModel, CommonDataKeys.editorModel), CommonTrigger.Paste)
  }
}
