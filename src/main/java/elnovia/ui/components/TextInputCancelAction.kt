/*
 * Builds the input's cancel action. It binds the common Cancel trigger as the shortcut, then
 * returns the presenter made from a TextInputCancelDynamic, which decides when that presenter runs
 * whether a cancel callback is registered.
 */
package elnovia.ui.components

import androidx.compose.runtime.State
import elnovia.model.ActionBuilder
import elnovia.model.CommonTrigger
import elnovia.model.Presenter
import elnovia.ui.events.HandlerScope

internal class TextInputCancelAction(
    private val currentEnabled: State<Boolean>,
    private val onCancel: (HandlerScope.(String) -> Unit)?,
    private val wrappedEditorModel: TextInputWrappedEditorModel,
) : (ActionBuilder) -> Presenter {

    override fun invoke(actionBuilder: ActionBuilder): Presenter {
        actionBuilder.shortcut(CommonTrigger.Cancel)

        return actionBuilder.dynamic(TextInputCancelDynamic(currentEnabled, onCancel, wrappedEditorModel))
    }

}
