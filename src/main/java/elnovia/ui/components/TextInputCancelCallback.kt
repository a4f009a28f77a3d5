/*
 * Builds the action that runs when a text input is cancelled: it passes the editor's current
 * content to onCancel, inside a handler scope made from the action context.
 */
package elnovia.ui.components

import elnovia.model.PerformScope
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.events.HandlerScope

private fun TextInputCancelCallback(
  onCancel: (HandlerScope.(String) -> Unit)?,
  wrappedEditorModel: EditorModel,
): PerformScope.() -> Unit {
  return {
    // onCancel must be non-null by the time the action runs.
    onCancel!!(
      HandlerScope(__internalActionContext),
      wrappedEditorModel.getContent(),
    )
  }
}

/** Reports the text to the cancel callback. */
internal class TextInputCancelPerform(
  private val onCancel: (HandlerScope.(String) -> Unit)?,
  private val wrappedEditorModel: EditorModel,
) : (PerformScope) -> Unit {
  override fun invoke(performScope: PerformScope) = TextInputCancelCallback(onCancel, wrappedEditorModel)(performScope)
}
