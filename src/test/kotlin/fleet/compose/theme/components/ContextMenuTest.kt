package fleet.compose.theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.model.CommonTrigger
import elnovia.windowManagement.api.MouseButton
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ContextMenuTest {
  private val keymap = mapOf(
    "down" to CommonTrigger.ArrowDown, "up" to CommonTrigger.ArrowUp, "enter" to CommonTrigger.Confirm,
    "right" to CommonTrigger.ArrowRight, "left" to CommonTrigger.ArrowLeft, "escape" to CommonTrigger.Cancel,
  )

  @Test
  fun `a right click opens the menu, arrows and Enter perform an action and close it, a group opens its submenu`() {
    val performed = mutableListOf<String>()
    fun action(name: String) = MenuItem.Action(name = name, callback = { performed += name })
    Driver(keymap) {
      withMenu({ _ ->
        listOf(
          MenuItem.Header("Edit"), action("Copy"), MenuItem.Separator, action("Paste"),
          MenuItem.Group("More", children = listOf(action("Deep"), action("Deeper"))),
        )
      }) { Box(Modifier.size(300.dp)) }
    }.use { d ->
      d.click(20, 20, MouseButton.Right)
      d.key("down"); d.key("down"); d.key("enter")
      assertEquals(listOf("Paste"), performed)
      d.key("down"); d.key("enter")
      assertEquals(listOf("Paste"), performed, "the menu closed")

      d.click(20, 20, MouseButton.Right)
      d.key("up"); d.key("right"); d.key("down"); d.key("down"); d.key("enter")
      assertEquals(listOf("Paste", "Deeper"), performed)

      d.click(20, 20, MouseButton.Right); d.click(40, 30); d.key("enter")
      assertEquals(listOf("Paste", "Deeper", "Copy"), performed, "a click on a row performs its action and closes the menu")
    }
  }
}
