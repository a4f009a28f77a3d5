/*
 * Wraps a list model and a text input into a combo box whose drop-down list is filtered by the
 * text typed in the input. The list's speed search reads its filter value straight from the text
 * input's state and is kept always open. Confirming an item closes the popup. A derived cell
 * tracks whether the search index has any entries, and its value is passed to BaseComboBox as
 * hasContent.
 */
package fleet.compose.theme.components.combobox

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.set
import elnovia.state
import elnovia.ui.components.TextInputModel
import elnovia.ui.components.TextInputStyle
import elnovia.ui.components.list.ListModel
import elnovia.ui.components.list.ListViewLayoutStrategy
import elnovia.ui.components.list.SearchData
import elnovia.ui.components.list.SpeedSearchOptions

/**
 * Implemented as a composable function type on ElnoviaContext, so an instance can be passed
 * wherever such content lambda is expected and invoked with the context as receiver.
 */
internal class BaseLargeComboBoxContent<T>(
    private val listModel: ListModel<T>,
    private val textInputModel: TextInputModel,
    private val isPopupVisible: StateCell<Boolean>,
    private val modifier: Modifier,
    private val focusRequester: FocusRequester,
    private val enabled: Boolean,
    private val buttonMinSize: DpSize,
    private val textInputStyle: TextInputStyle
) : @Composable ElnoviaContext.() -> Unit {
    @Composable
    override fun invoke(context: ElnoviaContext) {
        with(context) {
            // The original handler is read into a local before the copy, so the new onConfirm
            // below calls it rather than the copied model's own wrapper.
            val onConfirm = listModel.onConfirm
            val listView = listModel.options
            // speed search state of the drop-down list
            val persistentSearchData = state<SearchData?> { null }
            // Confirmation closes the popup whatever the original handler returns, and a missing
            // handler counts as Propagate.CONTINUE.
            val dropDownListModel = listModel.copy(
                options = listView.copy(
                    speedSearchOptions = SpeedSearchOptions.Custom(
                        persistentSearchData = persistentSearchData,
                        filterValueCell = this@BaseLargeComboBoxContent.textInputModel.state,
                        speedSearchAlwaysOpened = true,
                    ),
                    speedSearchButtonPadding = 4.dp,
                    layoutStrategy = ListViewLayoutStrategy.EagerHeightKeyApproximation(topKeys = true)
                ),
                onConfirm = { items ->
                    val propagate = onConfirm?.invoke(this, items) ?: Propagate.CONTINUE
                    this@BaseLargeComboBoxContent.isPopupVisible.set(false)
                    propagate
                }
            )
            // the list has content unless the search index is known to be empty
            val hasContentCell = rememberCell {
                // A null search data or a null index gives true; only an index that exists and is
                // empty gives false.
                read(dropDownListModel.searchData)?.index?.isNotEmpty() ?: true
            }
            // BaseComboBox gets the current value of the cell as hasContent.
            CellConsumer(hasContentCell) { hasContent ->
                BaseComboBox(
                    isPopupVisible = this@BaseLargeComboBoxContent.isPopupVisible,
                    listModel = dropDownListModel,
                    hasContent = hasContent,
                    textInputModel = this@BaseLargeComboBoxContent.textInputModel,
                    modifier = this@BaseLargeComboBoxContent.modifier,
                    focusRequester = this@BaseLargeComboBoxContent.focusRequester,
                    enabled = this@BaseLargeComboBoxContent.enabled,
                    buttonMinSize = this@BaseLargeComboBoxContent.buttonMinSize,
                    textInputStyle = this@BaseLargeComboBoxContent.textInputStyle
                )
            }
        }
    }
}
