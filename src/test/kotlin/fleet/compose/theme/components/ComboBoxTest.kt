package fleet.compose.theme.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import elnovia.state
import elnovia.ui.components.DropDownActionIds
import elnovia.ui.components.TextInputModel
import elnovia.ui.components.list.listModel
import elnovia.ui.components.textInputModel
import fleet.compose.theme.components.combobox.ComboBox
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ComboBoxTest {
  @Test
  fun `the arrow button or Activate opens the list, and choosing an item puts its text in the field and closes it`() {
    lateinit var field: TextInputModel
    lateinit var shown: StateCell<Boolean>
    Driver(keymap = mapOf("f4" to DropDownActionIds.Activate.id)) {
      field = textInputModel()
      shown = state { false }
      Column(Modifier.width(100.dp)) {
        ComboBox(field, listModel(listOf("apple", "pear")) { s, _ -> Text(s) }, isPopupVisible = shown)
      }
    }.use { d ->
      d.update()
      d.click(84, 30)
      assertTrue(shown.get(), "the arrow button opens the list")
      // the list opens under the 60 dp field: its second 16 dp row
      d.click(20, 84)
      assertEquals("pear", field.state.get().content, "the chosen item's text is in the field")
      assertFalse(shown.get(), "choosing closes the list")
      // choosing gave the focus back to the field
      d.key("F4")
      assertTrue(shown.get(), "Activate opens the list of the combo box whose field is focused")
    }
  }
}
