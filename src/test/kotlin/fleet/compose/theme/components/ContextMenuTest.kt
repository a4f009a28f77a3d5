package fleet.compose.theme.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.scene.LaunchCommand
import androidx.compose.ui.scene.launchEffects
import androidx.compose.ui.scene.localLaunchCommandSendChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import elnovia.windowManagement.api.MouseButton
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ContextMenuTest {
  @Test
  fun `a right click opens the menu, arrows and Enter perform an action and close it, a group opens its submenu, typing filters a searchable menu`() {
    val performed = mutableListOf<String>()
    fun action(name: String) = MenuItem.Action(name = name, callback = { performed += name })
    // effects run, for the submenu's delay
    val commands = Channel<LaunchCommand>(Channel.UNLIMITED)
    val effects = CoroutineScope(Dispatchers.Default).apply { launch { launchEffects(commands) } }
    Driver {
      CompositionLocalProvider(localLaunchCommandSendChannel provides commands) {
        withMenu({ _ ->
          listOf(
            MenuItem.Header("Edit"), action("Copy"), MenuItem.Separator, action("Paste"),
            MenuItem.Group("More", children = listOf(action("Deep"), action("Deeper"))),
          )
        }) { Box(Modifier.size(300.dp)) }
      }
    }.use { d ->
      d.click(20, 20, MouseButton.Right)
      d.key("down"); d.key("down"); d.key("enter")
      assertEquals(listOf("Paste"), performed)
      d.key("down"); d.key("enter")
      assertEquals(listOf("Paste"), performed, "the menu closed")

      d.click(20, 20, MouseButton.Right)
      d.key("up"); d.key("right"); d.key("down"); d.key("down"); d.key("enter")
      assertEquals(listOf("Paste", "Deeper"), performed)

      d.click(20, 20, MouseButton.Right)
      d.key("up"); d.key("right"); d.key("left"); d.key("up"); d.key("enter")
      assertEquals(listOf("Paste", "Deeper", "Paste"), performed, "ArrowLeft closed the submenu, the keys went back to the menu")

      d.click(20, 20, MouseButton.Right); d.move(40, 90); d.move(41, 90); d.sleep(600); d.key("down"); d.key("enter")
      assertEquals(listOf("Paste", "Deeper", "Paste", "Deep"), performed, "the hovered group opens its submenu after its delay")

      d.click(20, 20, MouseButton.Right); d.click(40, 30); d.key("enter")
      assertEquals(listOf("Paste", "Deeper", "Paste", "Deep", "Copy"), performed, "a click on a row performs its action and closes the menu")
    }
    effects.cancel()

    performed.clear()
    Driver {
      withMenu({ _ -> listOf(MenuItem.Search(), action("Copy"), action("Paste"), action("Cut")) }) { Box(Modifier.size(300.dp)) }
    }.use { d ->
      d.click(20, 20, MouseButton.Right)
      d.type("pa"); d.key("enter")
      assertEquals(listOf("Paste"), performed, "typing filters the menu, Enter in the search field performs the match")

      d.click(20, 20, MouseButton.Right)
      d.type("t"); d.key("escape"); d.click(40, 45)
      assertEquals(listOf("Paste", "Copy"), performed, "Escape clears the filter")
    }
  }
}
