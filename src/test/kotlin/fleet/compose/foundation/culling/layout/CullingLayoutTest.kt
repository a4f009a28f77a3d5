/*
 * Places a 400 px tall CullingLayout in a test window that shows only 100 px of it. The check is
 * that its content lambda, given the visible rectangle, composes and draws just the 10 px rows
 * that rectangle touches. bounds and rows record every call of that lambda.
 */
package fleet.compose.foundation.culling.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import elnovia.ui.testing.testWindow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CullingLayoutTest {
  @Test
  fun `only the rows inside the visible bounds are composed and drawn`() {
    val bounds = ArrayList<IntRect>()
    val rows = ArrayList<Int>()
    testWindow {
      CullingLayout(Modifier.requiredHeight(400.dp)) { constraints ->
        layout(constraints.maxWidth, 400) { visible ->
          bounds += visible
          Column {
            // Rounds the top down to a row start, so with top 37 the rows begin at 30.
            Spacer(Modifier.height((visible.top / 10 * 10).dp))
            // Rows overlapping the rectangle, with the bottom rounded up: top 37 and bottom 137
            // give rows 3 until 14.
            for (row in visible.top / 10 until (visible.bottom + 9) / 10) {
              rows += row
              Spacer(Modifier.size(100.dp, 10.dp).background(if (row % 2 == 0) Color.Red else Color.Blue))
            }
          }
        }
      }
    }.use { w ->
      val visible = bounds.last()
      assertEquals(100, visible.height, "the window shows 100 of 400 px: $visible")
      // Assumes every call added the same number of rows, so the tail holds the last call's rows.
      assertEquals((visible.top / 10 until (visible.bottom + 9) / 10).toList(), rows.takeLast(rows.size / bounds.size))
      val first = visible.top / 10
      // window row 0 shows layout row `visible.top`, which is drawn by the row covering it
      val expected = if (first % 2 == 0) Color.Red else Color.Blue
      // Samples the last pixel line of the first visible row. With top 37, first is 3 and y is 40
      // - 37 - 1 = 2, which is layout y 39.
      assertEquals(expected, Color(w.bitmap.getColor(50, 10 * (first + 1) - visible.top - 1)))
    }
  }
}
