/*
 * Shows a Copy/Cut/Paste popup for a text field when the field is right-clicked or its show-menu
 * trigger fires. One state cell holds the shown menu's data, or null when none is shown. A boolean
 * lens over that cell drives the closeable popup. The show action needs the editor model and the
 * origin point in its context, so a right-click first puts both there and then performs that same
 * action. Its handler and each menu item receive the state cell along with the editor model.
 */
package elnovia.ui.components

import androidx.compose.ui.unit.DpOffset
import elnovia.ElnoviaContext
import elnovia.lens
import elnovia.model.ActionContext
import elnovia.model.ActionId
import elnovia.model.CommonDataKeys
import elnovia.model.CommonTrigger
import elnovia.model.LastAppearedDataKey
import elnovia.model.Propagate
import elnovia.model.buildAction
import elnovia.model.performAction
import elnovia.remember
import elnovia.state
import elnovia.ui.components.editor.EditorModel
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.Modifier
import elnovia.ui.withModifier
import fleet.compose.theme.components.toDpOffset

/** A shown text-field context menu: the primary caret offset and the point it opened at (the context is not kept: null). */
data class ContextMenuData(val caretOffset: Long, val point: DpOffset, val actionContext: ActionContext?)

/** Where a context menu was asked for, in dp. */
val ContextMenuOriginPoint = LastAppearedDataKey<DpOffset>("contextMenuOriginPoint")

/** [content] with a Copy/Cut/Paste menu over [editorModel], opened by a right click or [CommonTrigger.ShowContextMenu]. */
internal fun ElnoviaContext.withTextInputContextMenu(editorModel: EditorModel, content: ElnoviaContext.() -> Unit) {
  val contextMenuState = state(InitialContextMenuState)
  /**
   * Reads true while the state is non-null. Writing true leaves the state as it is, and writing
   * false (the popup closing) replaces it with ContextMenuDismiss of the old value.
   */
  val shown = lens(contextMenuState, { it != null }, { old, show -> if (show) old else ContextMenuDismiss(old) })
  /**
   * Keyed on the state cell, so later passes reuse one action object that captures this cell.
   */
  val showAction = remember(contextMenuState) {
    buildAction(ActionId("text-input/context-menu"), "Show Context Menu") {
      val editor = required(CommonDataKeys.editorModel)
      val point = required(ContextMenuOriginPoint)
      shortcut(CommonTrigger.ShowContextMenu)
      callback(ShowContextMenuHandler(editor, point, contextMenuState))
    }
  }
  val density = getCurrent(LocalDensity)
  withModifier(Modifier.overrideContextActions(showAction)) {
    // The press position is in pixels and is turned into dp with the current density. STOP keeps
    // the right-click from reaching outer handlers.
    withRightMouseInput(handler = { press ->
      actionContext.put(CommonDataKeys.editorModel, editorModel).put(ContextMenuOriginPoint, with(density) { press.position.toDpOffset() })
        .performAction(showAction)
    }, propagate = Propagate.STOP) {
      // The popup is placed at the point stored in the state, and that point is null while no menu
      // data is held.
      withCloseablePopup(shown, onShowNewPopup = {
        Menu(listOf(
          MenuItem.Action("Copy", callback = CopyActionHandler(contextMenuState, editorModel)),
          MenuItem.Action("Cut", callback = CutActionHandler(contextMenuState, editorModel)),
          MenuItem.Action("Paste", callback = PasteActionHandler(contextMenuState, editorModel)),
        ))
      }, position = PopupPosition(read(contextMenuState)?.point), popupHost = content)
    }
  }
}
