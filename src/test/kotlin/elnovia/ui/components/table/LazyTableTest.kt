/*
 * Checks that lazyTable asks its cell factory only for rows near the view. The factory records
 * every row index it gets in a sorted set and returns the cell's content: a 10 dp box tinted by
 * row in column 0 and black in column 1.
 */
package elnovia.ui.components.table

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LazyTableTest {
  @Test
  fun `a lazy table measures its rows as they scroll into view and shows the cells in view`() {
    val asked = sortedSetOf<Int>()
    val colors = listOf(Color.Red, Color.Green, Color.Blue)
    Driver(null) {
      lazyTable(rows = 1000, columns = 2, loadStep = 5) { row, column ->
        asked += row
        { Box(Modifier.size(10.dp, if (row == 1) 20.dp else 10.dp).background(if (column == 0) colors[row % 3] else Color.Black)) }
      }
    }.use { w ->
      assertEquals(Color.Red, w.at(5, 5))
      assertEquals(Color.Black, w.at(55, 5), "the columns share the width")
      // Row 1's 20 dp cell makes that row span y 10 to 30, which pushes row 2's blue down to y 30.
      assertEquals(Color.Green, w.at(5, 25), "a row is as high as its highest cell")
      assertEquals(Color.Blue, w.at(5, 35))
      assertEquals(15, asked.last(), "rows measured up to two steps past the view")
      w.move(50, 50)
      // Two wheel steps scroll the view, so the largest row asked for grows, yet it stays far
      // below the 1000 rows.
      repeat(2) { w.wheel(3.0) }
      assertTrue(asked.last() in 20..40, "more rows measured as they come near: ${asked.last()}")
      assertTrue(asked.last() < 100)
    }
  }
}
