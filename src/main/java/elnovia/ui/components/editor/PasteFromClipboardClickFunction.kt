/*
 * Click handler that ignores the pointer event. It runs the terminal paste-from-clipboard action
 * through the scope's action context, with the scroll kind set to None.
 */
package elnovia.ui.components.editor

import andel.editor.EditorScrollKind
import androidx.compose.ui.input.pointer.PointerInputChange
import elnovia.model.FleetActionIds
import elnovia.model.performAction
import elnovia.ui.events.HandlerScope

internal object PasteFromClipboardClickFunction : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(scope: HandlerScope, it: PointerInputChange) {
    performAction(scope.actionContext.withScrollKind(EditorScrollKind.None), FleetActionIds.TerminalPasteFromClipboard.id)
  }
}
