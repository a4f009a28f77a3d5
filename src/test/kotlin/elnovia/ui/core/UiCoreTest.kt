/*
 * Checks core layout and drawing primitives pixel by pixel in headless 100 px windows from
 * testWindow, which are closed after each test. A test composes content and reads the bitmap;
 * after a state change it calls update before reading again.
 */
package elnovia.ui.core

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.state
import elnovia.ui.testing.TestWindow
import elnovia.ui.testing.testWindow
import elnovia.ui.withModifier
import org.jetbrains.skia.Paint
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Composes, lays out and draws content through testWindow, in a 100 px headless window. */
class UiCoreTest {
  /**
   * Every window opened through Window, kept so that close can release it after each test.
   */
  private val opened = ArrayList<TestWindow>()

  @AfterEach
  fun close() = opened.forEach { it.close() }

  private fun Window(content: ElnoviaContext.() -> Unit) = testWindow(content = content).also { opened.add(it) }

  private fun TestWindow.at(x: Int, y: Int) = Color(bitmap.getColor(x, y))

  @Test
  fun `content is drawn and redrawn after a state change`() {
    lateinit var color: StateCell<Color>
    val window = Window {
      color = state { Color.Red }
      Box { Box(Modifier.size(50.dp).background(read(color))) }
    }
    assertEquals(Color.Red, window.at(10, 10))
    assertEquals(Color.Transparent, window.at(60, 60))
    color.set(Color.Blue)
    // The pixel is read again only after update, which recomposes and redraws the window.
    window.update()
    assertEquals(Color.Blue, window.at(10, 10))
  }

  @Test
  fun `rows, columns, boxes and custom layouts place their children`() {
    val window = Window {
      Column(Modifier.padding(5.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // With IntrinsicSize.Min the row is 20 px tall, as the black strip's pixels at y 5 and 24
        // show, and the 10 px green box is centred at y 10 to 20.
        Row(Modifier.height(IntrinsicSize.Min), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
          Box(Modifier.size(20.dp).background(Color.Red))
          Box(Modifier.size(10.dp).background(Color.Green))
          Box(Modifier.width(5.dp).fillMaxHeight().background(Color.Black))
        }
        Box(Modifier.size(40.dp, 20.dp).background(Color.Yellow), contentAlignment = Alignment.BottomEnd) {
          Box(Modifier.size(10.dp).background(Color.Blue))
        }
        // Places its children on a diagonal, each 20 px right and 5 px down of the previous one.
        Layout({ repeat(2) { Spacer(Modifier.size(10.dp).background(Color.Magenta)) } }) { measurables, constraints ->
          val placeables = measurables.map { it.measure(Constraints()) }
          // The layout takes the full width and is 20 px tall. Its first spacer lands at (0, 0)
          // and its second at (20, 5) within it.
          layout(constraints.maxWidth, 20) { placeables.forEachIndexed { i, p -> p.place(i * 20, i * 5) } }
        }
      }
    }
    // Inside the 5 px padding, red covers x 5 to 25, green covers x 35 to 45 at y 10 to 20
    // (leaving y 6 empty), and black covers x 55 to 60. The 10 px gaps then put yellow at y 35 to
    // 55, with blue in its bottom-end corner at x 35 to 45, and the custom layout from y 65, where
    // the second magenta square starts at y 70.
    assertEquals(Color.Red, window.at(5, 5))
    assertEquals(Color.Green, window.at(35, 10))
    assertEquals(Color.Transparent, window.at(35, 6))
    assertEquals(Color.Black, window.at(57, 5))
    assertEquals(Color.Black, window.at(57, 24))
    assertEquals(Color.Yellow, window.at(5, 35))
    assertEquals(Color.Blue, window.at(40, 50))
    assertEquals(Color.Magenta, window.at(5, 65))
    assertEquals(Color.Magenta, window.at(25, 70))
    assertEquals(Color.Transparent, window.at(25, 65))
  }

  @Test
  fun `backgrounds, borders, clips, alpha and canvases draw in their bounds`() {
    val window = Window {
      Column {
        Box(Modifier.size(40.dp).clip(CircleShape).background(Color.Red).border(4.dp, Color.Blue))
        Row {
          Box(Modifier.size(20.dp).alpha(0.5f).background(Color.White))
          Canvas(Modifier.size(20.dp)) {
            drawRect(Color.Green, Offset(5f, 5f), Size(10f, 10f))
            drawIntoCanvas { it.nativeCanvas.drawRect(org.jetbrains.skia.Rect(0f, 0f, 2f, 2f), Paint().apply { color = 0xFF0000FF.toInt() }) }
          }
        }
      }
    }
    // The 40 px box is clipped to a circle: its centre is red, the corner (1, 1) lies outside the
    // clip, and (20, 1) lies in the 4 px blue border at the top.
    assertEquals(Color.Red, window.at(20, 20))
    assertEquals(Color.Transparent, window.at(1, 1))
    assertEquals(Color.Blue, window.at(20, 1))
    // The white box at x 0 to 20, y 40 to 60 is drawn at half opacity, so only its alpha is
    // checked.
    assertEquals(0.5f, window.at(10, 50).alpha, 0.01f)
    // The canvas starts at (20, 40). Its green rect covers x 25 to 35, y 45 to 55, and the 2 px
    // native rect covers only x 20 to 22, y 40 to 42, leaving (22, 42) empty.
    assertEquals(Color.Green, window.at(30, 50))
    assertEquals(Color.Transparent, window.at(22, 42))
    assertEquals(Color.Blue, window.at(20, 40))
  }

  @Test
  fun `a failing boundary or safe layout draws its failure box and leaves the rest drawn`() {
    // The colour the test expects a failure box to be filled with.
    val purple = Color(0.502f, 0f, 1f)
    val window = Window {
      Column {
        Box(Modifier.size(20.dp).background(Color.Green))
        // The boundary's content throws, yet the column goes on: the failure box takes its 30 px
        // from the modifier, at y 20 to 50.
        withModifier(Modifier.size(30.dp)) { boundary { error("content fails") } }
        Box(Modifier.size(20.dp).background(Color.Blue))
        withModifier(Modifier.size(10.dp)) {
          // The layout throws while laying out. Its failure box is held to the 10 px modifier at y
          // 70 to 80, so x 15 stays empty.
          emitLayout(LayoutBuilder(7) { constraints -> safeLayoutThunk(constraints) { error("layout fails") } })
        }
      }
    }
    assertEquals(Color.Green, window.at(5, 5))
    assertEquals(purple, window.at(5, 35))
    assertEquals(Color.Blue, window.at(5, 55))
    assertEquals(purple, window.at(5, 75))
    assertEquals(Color.Transparent, window.at(15, 75))
  }
}
