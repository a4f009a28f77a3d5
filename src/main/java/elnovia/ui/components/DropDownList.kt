/*
 * Builds a drop-down selector from a button and a closeable popup. A local boolean state says
 * whether the popup shows; the button flips it. Clicking an item in the popup writes that item
 * into the caller's selected cell and then closes the popup. The list is rebuilt from items on
 * each render.
 */
package elnovia.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.state
import elnovia.ui.withModifier
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.Text
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

/** A button showing the [selected] item's [label]; it opens a list of [items], and the one clicked becomes [selected]. */
@Composable
fun <T> ElnoviaContext.dropDownList(items: List<T>, selected: StateCell<T>, label: (T) -> String) {
  val shown = state { false }
  // The popup content is only a lambda here; withCloseablePopup decides when it runs.
  val list: ElnoviaContext.() -> Unit = {
    Column(Modifier.width(IntrinsicSize.Max).background(theme[ThemeKeys.popupBackground]).border(Thickness.regular, theme[ThemeKeys.popupBorder]), fillWidth = true) {
      // An empty items list yields an empty bordered column.
      for (item in items) {
        // Each handler captures its own item; it sets the selection first, then hides the popup.
        withModifier(Modifier.clickable({ selected.update { item }; shown.update { false } }).padding(8.dp, 4.dp)) {
          Text(label(item))
        }
      }
    }
  }
  withCloseablePopup(shown, list, disableClickOnAnchor = false) {
    // The label is read from the selected cell on each render, so it follows changes made
    // elsewhere too.
    Button(onClick = { shown.update { !it } }) { Text(label(read(selected))) }
  }
}
