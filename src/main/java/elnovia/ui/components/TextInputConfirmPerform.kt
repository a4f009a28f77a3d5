/*
 * Runs the confirm callback, wrapping the perform scope's internal action context in a new
 * HandlerScope and passing the editor's current content as the string argument.
 */
package elnovia.ui.components

import elnovia.model.PerformScope
import elnovia.ui.events.HandlerScope

internal class TextInputConfirmPerform(
    private val onConfirm: (HandlerScope.(String) -> Unit)?,
    private val wrappedEditorModel: TextInputWrappedEditorModel,
) : (PerformScope) -> Unit {

    override fun invoke(performScope: PerformScope) {
        onConfirm!!.invoke(
            HandlerScope(performScope.__internalActionContext),
            wrappedEditorModel.getContent()
        )
    }

}
