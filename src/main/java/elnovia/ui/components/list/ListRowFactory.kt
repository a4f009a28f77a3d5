/*
 * Builds one list Row per index on demand. It looks up the item, keys the Row by the item's key
 * and height key, and keeps hover and child-focus flags in remembered state. It asks the filtered
 * model whether the row may take focus, and hands drawing to ListRowContent together with the
 * shared list state, actions and window. A cell then moves focus to the row when the model marks
 * it selected.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import elnovia.Cell
import elnovia.ReadScope
import elnovia.cell
import elnovia.remember
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.components.Row
import elnovia.ui.withModifier
import elnovia.windowManagement.api.Window

/**
 * Holds the dependencies that every row shares, so the list can call a single instance for each
 * index.
 */
class ListRowFactory(
    private val nth: (scope: ReadScope, i: Int) -> ListItem,
    private val filteredListModel: ListModel,
    private val listFocusState: Cell<Boolean>,
    private val listActions: ListActions,
    private val window: Window,
    private val hasSearchResults: Boolean,
    private val focusScope: FocusTargetScope,
) {
    /**
     * As an operator, the factory can be called like a function taking (scope, i) and returning a
     * Row.
     */
    operator fun invoke(scope: ReadScope, i: Int): Row {
        // The item is read outside the Row block, so its key, selectable flag and height key stay
        // fixed for this Row.
        val item = nth(scope, i)
        val markerKey = item.key
        val selectableItem = item.selectable
        val markerHeightKey = item.heightKey

        return Row(markerKey, markerHeightKey) {
            var hovered by remember { mutableStateOf(false) }

            // rebuilt only when the row's key changes
            val focusPropertiesBlock = remember(markerKey) {
                { fp: FocusProperties ->
                    fp.canFocus = filteredListModel.withKey(markerKey) { scope -> selectable }
                }
            }

            // hasFocus is true while this node or any descendant holds focus, so this flag covers
            // focus anywhere inside the row.
            var childFocused by remember { mutableStateOf(false) }

            withModifier(
                Modifier
                    .focusProperties(focusPropertiesBlock)
                    .onFocusChanged { focusState ->
                        childFocused = focusState.hasFocus
                    }
            ) {
                // The row owns the hover flag and passes a setter down, so ListRowContent reports
                // hover changes without keeping its own copy.
                ListRowContent(
                    item = item,
                    itemKey = markerKey,
                    selectable = selectableItem,
                    model = filteredListModel,
                    listFocusState = listFocusState,
                    listActions = listActions,
                    window = window,
                    hasSearchResults = hasSearchResults,
                    focusScope = focusScope,
                    hovered = hovered,
                    onHoveredChange = { hovered = it },
                )
            }

            // moves focus to the selected row unless one of its children already has it
            cell {
                if (!childFocused && filteredListModel.withKey(markerKey) { scope -> selected(scope) }) {
                    focusScope.focus()
                }
            }
        }
    }
}
