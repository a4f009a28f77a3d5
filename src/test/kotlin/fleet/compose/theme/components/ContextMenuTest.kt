/*
 * Drives context menus built by withMenu around a 300 dp box. A right click at 20, 20 opens the
 * menu, keys move the cursor and perform items, and performed records each action's name in order.
 * The second menu of the first test starts with a search field that filters the items. The second
 * test also runs launched effects on a background scope, because submenus open after a delay, and
 * cancels that scope at the end.
 */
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
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ContextMenuTest {
  @Test
  fun `a right click opens the menu, arrows and Enter perform an action and close it, a group opens its submenu, typing filters a searchable menu`() {
    val performed = mutableListOf<String>()
    fun action(name: String) = MenuItem.Action(name = name, callback = { performed += name })
    Driver {
      withMenu({ _ ->
        listOf(
          MenuItem.Header("Edit"), action("Copy"), MenuItem.Separator, action("Paste"),
          MenuItem.Group("More", children = listOf(action("Deep"), action("Deeper"))),
        )
      }) { Box(Modifier.size(300.dp)) }
    }.use { d ->
      d.click(20, 20, MouseButton.Right)
      // Down lands on Copy, then skips the separator to Paste.
      d.key("down"); d.key("down"); d.key("enter")
      assertEquals(listOf("Paste"), performed)
      d.key("down"); d.key("enter")
      assertEquals(listOf("Paste"), performed, "the menu closed")

      d.click(20, 20, MouseButton.Right)
      // Up from no selection wraps to More, Right opens its submenu, and two Downs reach Deeper.
      d.key("up"); d.key("right"); d.key("down"); d.key("down"); d.key("enter")
      assertEquals(listOf("Paste", "Deeper"), performed)

      d.click(20, 20, MouseButton.Right)
      d.key("up"); d.key("right"); d.key("left"); d.key("up"); d.key("enter")
      assertEquals(listOf("Paste", "Deeper", "Paste"), performed, "ArrowLeft closed the submenu, the keys went back to the menu")

      // The click on the Copy row performs it and closes the menu, so the Enter after it does
      // nothing.
      d.click(20, 20, MouseButton.Right); d.click(40, 30); d.key("enter")
      assertEquals(listOf("Paste", "Deeper", "Paste", "Copy"), performed, "a click on a row performs its action and closes the menu")
    }

    performed.clear()
    Driver {
      withMenu({ _ -> listOf(MenuItem.Search(), action("Copy"), action("Paste"), action("Cut")) }) { Box(Modifier.size(300.dp)) }
    }.use { d ->
      d.click(20, 20, MouseButton.Right)
      // pa leaves only Paste.
      d.type("pa"); d.key("enter")
      assertEquals(listOf("Paste"), performed, "typing filters the menu, Enter in the search field performs the match")

      d.click(20, 20, MouseButton.Right)
      // Escape removes t, so y 45 is again the Copy row of the full list.
      d.type("t"); d.key("escape"); d.click(40, 45)
      assertEquals(listOf("Paste", "Copy"), performed, "Escape clears the filter")

      d.click(20, 20, MouseButton.Right)
      // With the menu closed, the click at 40, 45 hits nothing, so performed is unchanged.
      d.type("t"); d.key("escape"); d.key("escape"); d.click(40, 45)
      assertEquals(listOf("Paste", "Copy"), performed, "a second Escape, with no search text, closes the menu")
    }
  }

  @Test
  fun `the pointer on another group closes the open submenu and opens its own, an actionable group shows its children, Enter toggles a checkbox item`() {
    val performed = mutableListOf<String>()
    fun action(name: String) = MenuItem.Action(name = name, callback = { performed += name })
    var wrap = false
    // effects run, for the submenu's delay
    val commands = Channel<LaunchCommand>(Channel.UNLIMITED)
    // launchEffects takes commands from the channel on Default until the scope is cancelled below.
    val effects = CoroutineScope(Dispatchers.Default).apply { launch { launchEffects(commands) } }
    Driver {
      CompositionLocalProvider(localLaunchCommandSendChannel provides commands) {
        withMenu({ _ ->
          listOf(
            MenuItem.Group("A", children = listOf(action("a"))), MenuItem.Group("B", children = listOf(action("b"))),
            MenuItem.ActionableGroup("R", children = listOf(action("r"))) { performed += "R" },
            MenuItem.CheckboxAction("Wrap", { wrap }, { wrap = it }),
          )
        }) { Box(Modifier.size(300.dp)) }
      }
    }.use { d ->
      d.click(20, 20, MouseButton.Right); d.move(40, 20); d.move(41, 20); d.sleep(600); d.move(40, 60); d.move(41, 60); d.sleep(600); d.key("down"); d.key("enter")
      // Each pair of one-pixel moves hovers a row, and each 600 ms sleep outlasts the submenu
      // delay.
      assertEquals(listOf("b"), performed, "A's submenu opened after its delay, the pointer on B closed it and opened B's")

      // Hovering R shows its more button at x 78. Clicking it opens R's children, so r is
      // performed and R's own callback is not.
      d.click(20, 20, MouseButton.Right); d.move(40, 90); d.move(41, 90); d.click(78, 80); d.key("down"); d.key("enter")
      assertEquals(listOf("b", "r"), performed, "the more button of the hovered actionable group shows its children")

      // Up from no selection wraps to the last item, Wrap.
      d.click(20, 20, MouseButton.Right); d.key("up"); d.key("enter")
      assertTrue(wrap, "Enter toggles the checkbox item")
    }
    effects.cancel()
  }
}
