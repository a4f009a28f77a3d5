/*
 * Composes a MainDetail from a two-colour list, with a green 10 dp header, a 4 dp splitter and a
 * detail pane filled with the cursor item's colour. Pixel checks follow the detail pane as the
 * cursor moves by click, arrow key and the nav callback the detail builder receives. A drag then
 * checks that the splitter moves.
 */
package elnovia.ui.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.ui.components.list.ListState
import elnovia.ui.components.list.defaultListCell
import elnovia.ui.components.list.defaultListState
import elnovia.ui.components.list.listModel
import elnovia.state
import elnovia.ui.components.split.SplitViewOptions
import elnovia.windowManagement.api.ElementState
import fleet.compose.theme.components.itemCellColors
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MainDetailTest {
  @Test
  fun `the detail pane shows the cursor item, the empty text with none, under a header, navigating selects another item, and the splitter moves`() {
    val colors = listOf(Color.Red, Color.Blue)
    lateinit var split: elnovia.StateCell<androidx.compose.ui.unit.Dp?>
    lateinit var state: elnovia.StateCell<ListState>
    lateinit var navigate: (Color) -> Unit
    Driver(null) {
      // A null split state leaves the divider position to MainDetail's own default.
      split = state<androidx.compose.ui.unit.Dp?> { null }
      state = defaultListState()
      val model = listModel(colors, { it.toString() }, state = state) { c, opts -> defaultListCell(c.toString(), itemOpts = opts, colors = { itemCellColors(it) }) }
      MainDetail(model, splitState = split, splitViewOptions = SplitViewOptions(thickness = 4.dp), mainHeaderContent = { Box(Modifier.fillMaxWidth().height(10.dp).background(Color.Green)) }) { c, nav ->
        navigate = nav
        Box(Modifier.fillMaxSize().background(c))
      }
    }.use { w ->
      assertEquals(Color.Green, w.at(10, 5))
      // The test looks for any opaque dark pixel in x 52..99, y 44..59, where the empty-state text
      // is drawn while no item is under the cursor.
      assertTrue((52 until 100).any { x -> (44 until 60).any { y -> w.at(x, y).let { it.alpha > 0.5f && maxOf(it.red, it.green, it.blue) < 0.3f } } }, "nothing selected: the empty state's dark text")
      // y 22 is just below the 10 dp header, on the first row, Red.
      w.click(10, 22)
      assertEquals(Color.Red, w.at(75, 50))
      w.key("down")
      assertEquals(Color.Blue, w.at(75, 50))
      // x 56 is already inside the detail pane, so the pane starts left of it.
      assertEquals(Color.Blue, w.at(56, 50))
      // nav is the callback captured from the detail builder; update runs a frame so the change is
      // drawn.
      navigate(Color.Red); w.update()
      // The selection holds each colour's toString, the key function given to listModel.
      assertEquals(setOf<Any?>(Color.Red.toString()), state.get().selection.toSet(), "navigating selects the item as a click does")
      assertEquals(Color.Red, w.at(75, 50))
      w.move(49, 50); w.mouse(ElementState.Pressed); w.move(60, 50); w.move(70, 50); w.mouse(ElementState.Released)
      // Pressing at x 49 on the splitter and releasing at x 70 leaves the stored split at about 71
      // dp, within 1.
      assertEquals(71f, split.get()!!.value, 1f, "the splitter follows the drag")
    }
  }
}
