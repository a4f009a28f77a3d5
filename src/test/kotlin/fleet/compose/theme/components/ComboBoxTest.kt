/*
 * Checks a combo box over apple, pear and plum: its layout, opening and closing its list by mouse
 * and keys, and choosing an item into the field. comboBox builds a fresh Driver whose composition
 * stores the field model and the popup flag in this class, so each test reads the ones of its own
 * Driver. Whether the list is shown is judged by white pixels in given rows and columns.
 */
package fleet.compose.theme.components

import elnovia.ui.testing.Driver
import elnovia.ui.testing.testKeymap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
  private lateinit var field: TextInputModel
  private lateinit var shown: StateCell<Boolean>

  /** A combo box of apple, pear and plum at x 30..100: its field, then its 24 dp tall arrow button. */
  private fun comboBox() = Driver(keymap = testKeymap + ("f4" to DropDownActionIds.Activate.id)) {
    // Both fields are set while composing. The keymap above binds F4 to the drop-down's Activate
    // action on top of the test keymap, so a key can open the list.
    field = textInputModel()
    shown = state { false }
    Row {
      Spacer(Modifier.width(30.dp))
      Column(Modifier.width(70.dp)) {
        ComboBox(field, listModel(listOf("apple", "pear", "plum")) { s, _ -> Text(s) }, isPopupVisible = shown)
      }
    }
  }

  @Test
  fun `the field is as tall as its arrow button, the list opens under the field as wide as its rows, choosing an item puts its text in the field and closes it`() {
    comboBox().use { d ->
      d.update()
      assertFalse(d.shows(Color.White, rows = 24 until 100), "nothing of the field below its 24 dp button")
      // The arrow button takes the field's last 24 dp, x 76..100, so x 88 is inside it.
      d.click(88, 12)
      assertTrue(shown.get(), "the arrow button opens the list")
      assertTrue(d.shows(Color.White, rows = 24 until 72, columns = 30 until 34), "the list is under the field")
      assertFalse(d.shows(Color.White, rows = 24 until 100, columns = 0 until 30), "and starts where the field does")
      assertFalse(d.shows(Color.White, rows = 24 until 100, columns = 76 until 100), "as wide as its rows")
      // its second 16 dp row, under the list's 1 dp border
      d.click(40, 49)
      assertEquals("pear", field.state.get().content, "the chosen item's text is in the field")
      assertFalse(shown.get(), "choosing closes the list")
      // choosing gave the focus back to the field
      d.key("F4")
      assertTrue(shown.get(), "Activate opens the list of the combo box whose field is focused")
    }
  }

  @Test
  fun `Enter puts no newline in the field, in the open list Down and Up move, Enter chooses and Escape closes it`() {
    comboBox().use { d ->
      d.click(40, 12)
      // The click above focused the field, so this Enter goes to it.
      d.key("enter")
      assertEquals("", field.state.get().content, "the one-line field takes no newline")
      d.key("F4"); d.key("down"); d.key("down"); d.key("up"); d.key("enter")
      assertEquals("pear", field.state.get().content, "the first row had the cursor, Down, Down and Up moved it to the second")
      assertFalse(shown.get())
      d.key("F4"); d.key("escape")
      assertFalse(shown.get(), "Escape closes the list")
      d.key("F4")
      assertTrue(shown.get(), "and gives the focus back to the field")
    }
  }
}
