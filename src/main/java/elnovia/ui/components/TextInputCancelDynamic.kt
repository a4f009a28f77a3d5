/*
 * Presenter step for the cancel action that registers a TextInputCancelPerform callback only while
 * the enabled state is true.
 */
package elnovia.ui.components

import androidx.compose.runtime.State
import elnovia.model.PresenterScope
import elnovia.ui.events.HandlerScope

internal class TextInputCancelDynamic(
    private val currentEnabled: State<Boolean>,
    private val onCancel: (HandlerScope.(String) -> Unit)?,
    private val wrappedEditorModel: TextInputWrappedEditorModel,
) : (PresenterScope) -> Unit {

    override fun invoke(presenterScope: PresenterScope) {
        // The State is read on every invocation, so a disabled input registers no callback at all.
        if (currentEnabled.value) {
            presenterScope.callback(TextInputCancelPerform(onCancel, wrappedEditorModel))
        }
    }

}
