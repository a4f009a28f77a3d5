package fleet.compose.theme.components.combobox

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier

import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.compose.theme.theme

import elnovia.ElnoviaContext
import elnovia.model.Propagate
import elnovia.ui.components.list.ListItem
import elnovia.ui.components.list.ListModel
import elnovia.ui.components.list.ListViewLayoutStrategy
import elnovia.ui.components.list.listView
import elnovia.ui.withModifier

/** The text a chosen item puts in a field: the text it is matched by, else its data. */
internal val ListItem.labelText: String
  get() = textToMatch ?: item.toString()

/**
 * A popup's surface, as wide as its rows, holding a list view of [model]: confirming an item (a click or Enter) calls the model's
 * own confirmation and then [onActivation] with the item.
 */
fun <T> ElnoviaContext.ListSurface(model: ListModel<T>, onActivation: (ListItem) -> Unit) {
  val onConfirm = model.onConfirm
  // every row measured, so that the list is as wide as its widest one
  val activating = model.copy(options = model.options.copy(layoutStrategy = ListViewLayoutStrategy.EagerCompleteExpensive), onConfirm = { items ->
    val propagate = onConfirm?.invoke(this, items) ?: Propagate.STOP
    items.firstOrNull()?.let(onActivation)
    propagate
  })
  withModifier(Modifier.width(IntrinsicSize.Max).surface(color = theme[ThemeKeys.popupBackground], border = Thickness.regular, borderColor = theme[ThemeKeys.popupBorder])) {
    listView(activating)
  }
}
