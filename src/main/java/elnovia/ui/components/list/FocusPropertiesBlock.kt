package elnovia.ui.components.list

import androidx.compose.ui.focus.FocusProperties
import elnovia.readNonReactive

internal class FocusPropertiesBlock(
    private val filteredListModel: ListModel<*>,
    private val listItemKey: Any?
) : (FocusProperties) -> Unit {

    // Only the item under the cursor can take focus; entering any other item is cancelled.
    override operator fun invoke(focusProperties: FocusProperties) {
        if (readNonReactive(filteredListModel.state).cursorKey != listItemKey) {
            focusProperties.canFocus = false
            focusProperties.enter = FocusEnterRequester
        }
    }
}
