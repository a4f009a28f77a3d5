/*
 * Creates a new Compose mutable state for a nullable exclusivity group id, starting at null.
 */
package elnovia.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LatestPopupExclusivityGroupIdStateFactory : () -> MutableState<PopupExclusivityGroupId?> {
    override fun invoke() = mutableStateOf<PopupExclusivityGroupId?>(null)
}
