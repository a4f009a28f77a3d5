/*
 * Drives a vertical scroll in the Driver's 100 px window with wheel events and reads its
 * ScrollState back. The tests check that the position is clamped to the content, that a target
 * scrolls into view, that the view holds when content above it grows, that a wheel notch moves a
 * fixed step over a culling layout, and that the scroll node follows its content's size.
 */
package elnovia.ui.core

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import elnovia.StateCell
import elnovia.readNonReactive
import elnovia.state
import elnovia.ui.components.scroll
import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.compose.theme.components.ScrollTarget
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ScrollTest {
  private val colors = listOf(Color.Red, Color.Green, Color.Blue, Color.Yellow, Color.Cyan)

  @Test
  fun `the wheel scrolls the content within its bounds and a target scrolls into view`() {
    lateinit var state: StateCell<ScrollState>
    lateinit var last: ScrollTarget
    Driver(null) {
      state = state { ScrollState.empty() }
      scroll(ScrollDirection.VERTICAL, state) {
        Column {
          // Each ScrollTarget overwrites last, so after composition it holds the cyan box's
          // target, at content y 160 to 200.
          colors.forEach { c -> ScrollTarget { last = it; Box(Modifier.size(100.dp, 40.dp).background(c)) } }
        }
      }
    }.use { w ->
      assertEquals(Color.Red, w.at(50, 10))
      assertEquals(DpSize(100.dp, 200.dp), state.readNonReactive().contentSize)
      w.move(50, 50)
      w.wheel(1.0)
      // One notch moves the position 40 dp, so window y 10 shows content y 50, inside green.
      assertEquals(DpOffset(0.dp, 40.dp), state.readNonReactive().position)
      assertEquals(Color.Green, w.at(50, 10))
      w.wheel(10.0)
      // Ten notches clamp at 100 dp, which is the 200 px content less the 100 px view; cyan then
      // sits at window y 60 to 100.
      assertEquals(DpOffset(0.dp, 100.dp), state.readNonReactive().position)
      assertEquals(Color.Cyan, w.at(50, 90))
      w.wheel(-10.0)
      assertEquals(Color.Red, w.at(50, 10))
      last.scrollIntoView()
      w.update()
      // From position 0, the least scroll that shows cyan's bottom edge at 200 is 100 dp.
      assertEquals(DpOffset(0.dp, 100.dp), state.readNonReactive().position)
    }
  }

  @Test
  fun `content growing before the view moves the position with it, so what is in view stays`() {
    lateinit var state: StateCell<ScrollState>
    lateinit var top: StateCell<Dp>
    Driver(null) {
      state = state { ScrollState.empty() }
      top = state { 40.dp }
      scroll(ScrollDirection.VERTICAL, state) {
        Column {
          Box(Modifier.size(100.dp, read(top)).background(Color.Red))
          colors.drop(1).forEach { c -> Box(Modifier.size(100.dp, 40.dp).background(c)) }
        }
      }
    }.use { w ->
      w.move(50, 50)
      w.wheel(1.0)
      assertEquals(Color.Green, w.at(50, 10))
      // The red box grows by 30 px above the view. The position follows from 40 to 70, so green,
      // now at content y 70 to 110, stays at window y 0 to 40.
      top.update { 70.dp }
      w.update()
      assertEquals(DpOffset(0.dp, 70.dp), state.readNonReactive().position)
      assertEquals(Color.Green, w.at(50, 10))
    }
  }
  @Test
  fun `each wheel notch over a culling layout moves the position one step, down and up`() {
    lateinit var state: StateCell<ScrollState>
    Driver(null) {
      state = state { ScrollState.empty() }
      scroll(ScrollDirection.VERTICAL, state) {
        CullingLayout(Modifier.requiredHeight(400.dp)) { constraints ->
          layout(constraints.maxWidth, 400) { visible ->
            Column {
              // The spacer fills the rows above the visible band, rounded down to a whole 20 px
              // row. The loop then emits only the rows the band touches, with its bottom rounded
              // up.
              Spacer(Modifier.height((visible.top / 20 * 20).dp))
              for (row in visible.top / 20 until (visible.bottom + 19) / 20) Box(Modifier.size(100.dp, 20.dp).background(colors[row % 5]))
            }
          }
        }
      }
    }.use { w ->
      w.move(50, 50)
      val positions = listOf(1.0, 1.0, 1.0, -1.0, -1.0).map { w.wheel(it); state.readNonReactive().position.y }
      // Each notch is 40 dp although rows are 20 px, and 120 dp stays under the 300 dp limit of
      // the 400 px content, so no step is clamped.
      assertEquals(listOf(40.dp, 80.dp, 120.dp, 80.dp, 40.dp), positions)
    }
  }

  @Test
  fun `a scroll whose content grows within its room draws all of it`() {
    lateinit var rows: StateCell<Int>
    Driver(null) {
      rows = state { 1 }
      Column {
        scroll(ScrollDirection.VERTICAL, state { ScrollState.empty() }) {
          Column { colors.take(read(rows)).forEach { c -> Box(Modifier.size(100.dp, 20.dp).background(c)) } }
        }
      }
    }.use { w ->
      rows.set(3)
      w.update()
      // Blue, the third 20 px row at y 40 to 60, shows only if the scroll's node grew past its
      // first 20 px.
      assertEquals(Color.Blue, w.at(50, 50), "the scroll's node follows its new size")
    }
  }
}
