/*
 * Drives composed content through the test Driver with synthetic mouse moves, presses and
 * releases, and records which handlers fire and in what order. It checks that clickable fires on
 * release over its own content and how its propagate setting passes the click outward. It also
 * covers the catching and right-button handlers and a drop-down list's popup.
 */
package elnovia.ui.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import elnovia.model.Propagate
import elnovia.readNonReactive
import elnovia.state
import elnovia.ui.withModifier
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.MouseButton
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ClickableTest {
  @Test
  fun `a click fires on release over the content, once, and a stopped click does not reach the content behind`() {
    val clicks = mutableListOf<String>()
    Driver(null) {
      withModifier(Modifier.clickable({ clicks += "outer" })) {
        // In the 100 dp column, the first inner box covers y 0..20 and the second covers 20..40.
        Column(Modifier.size(100.dp)) {
          clickable(onClick = { clicks += "inner" }, onSecondaryClick = { clicks += "right" }, propagate = Propagate.CONTINUE) {
            Box(Modifier.size(20.dp))
          }
          clickable(onClick = { clicks += "stop" }) { Box(Modifier.size(20.dp)) }
        }
      }
    }.use { w ->
      w.move(5, 5)
      w.mouse(ElementState.Pressed)
      // The release at y 70 is outside both inner boxes but still inside the outer content, so
      // only the outer click fires.
      w.move(5, 70)
      w.mouse(ElementState.Released)
      assertEquals(listOf("outer"), clicks, "released away from the inner content, still over the outer")
      clicks.clear()
      w.click(5, 5)
      // With Propagate.CONTINUE, the inner handler runs first and the click then reaches the outer
      // one.
      assertEquals(listOf("inner", "outer"), clicks)
      w.click(5, 5, MouseButton.Right)
      assertEquals(listOf("inner", "outer", "right"), clicks)
      clicks.clear()
      // y 30 falls on the second box, whose default propagation keeps the click from the outer
      // handler.
      w.click(5, 30)
      assertEquals(listOf("stop"), clicks)
    }
  }

  @Test
  fun `a catching handler sees the press that the content stops, a right-button handler fires on the press`() {
    val clicks = mutableListOf<String>()
    Driver(null) {
      withRightMouseInput(handler = { clicks += "right" }) {
        clickable(catching = { clicks += "caught" }, propagate = Propagate.CONTINUE) {
          clickable(onClick = { clicks += "inner" }) { Box(Modifier.size(20.dp)) }
        }
      }
    }.use { w ->
      w.move(5, 5)
      w.mouse(ElementState.Pressed)
      // The catching handler fires on the press itself, before the inner clickable's
      // release-driven click.
      assertEquals(listOf("caught"), clicks)
      w.mouse(ElementState.Released)
      assertEquals(listOf("caught", "inner"), clicks)
      // The right-button handler fires on the press, with no release needed.
      w.mouse(ElementState.Pressed, MouseButton.Right)
      assertEquals(listOf("caught", "inner", "right"), clicks)
    }
  }

  @Test
  fun `a drop-down list writes the item clicked in its popup`() {
    lateinit var selected: StateCell<String>
    Driver(null) {
      selected = state { "one" }
      Box(Modifier.size(100.dp).background(Color.White)) { dropDownList(listOf("one", "two"), selected) { it } }
    }.use { w ->
      w.click(10, 10)
      // The opened popup leaves the far corner white.
      assertEquals(Color.White, w.at(90, 90))
      // The press at y 60 lands on the second item of the popup, so "two" is written to the state
      // cell.
      w.click(15, 60)
      assertEquals("two", selected.readNonReactive())
    }
  }
}
