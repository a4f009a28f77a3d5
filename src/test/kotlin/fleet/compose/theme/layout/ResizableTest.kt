package fleet.compose.theme.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import elnovia.state
import elnovia.windowManagement.api.ElementState
import fleet.compose.theme.Edge
import elnovia.ui.testing.Driver
import fleet.util.enumSetOf
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test

class ResizableTest {
  @Test
  fun `dragging a border or the corner proposes a size within the constraints, under the resize cursor`() {
    lateinit var size: StateCell<ProposedSize>
    Driver {
      size = state { ProposedSize() }
      Box {
        Resizable(size = size, borders = enumSetOf(Edge.RIGHT, Edge.BOTTOM)) { Box(Modifier.size(40.dp).background(Color.Red)) }
      }
    }.use { d ->
      assertNotEquals(Color.Red, d.at(50, 20))
      d.move(38, 20)
      assertEquals("e-resize", d.cursor)
      d.mouse(ElementState.Pressed)
      d.move(58, 25)
      d.mouse(ElementState.Released)
      assertEquals(ProposedSize(60.dp, null), size.value)
      assertEquals(Color.Red, d.at(55, 20), "the content follows the proposed width")
      d.move(20, 38)
      assertEquals("n-resize", d.cursor)
      d.mouse(ElementState.Pressed)
      d.move(20, 300)
      d.mouse(ElementState.Released)
      assertEquals(ProposedSize(60.dp, 100.dp), size.value, "clamped to the 100 dp window")
      d.move(56, 96)
      assertEquals("se-resize", d.cursor)
      d.mouse(ElementState.Pressed)
      d.move(46, 76)
      d.mouse(ElementState.Released)
      assertEquals(ProposedSize(50.dp, 80.dp), size.value, "the corner drags both axes")
    }
  }
}
