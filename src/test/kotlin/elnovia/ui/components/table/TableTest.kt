/*
 * Lays out table cells of known sizes and reads pixel colors to find where each cell lands. In the
 * two-column table the column widths are 20 and 30, from the largest cells, and the row heights
 * are 10, 20 and 5. The table therefore covers 50 by 35, and the black boxes beside it and below
 * it start at x 50 and y 35.
 */
package elnovia.ui.components.table

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TableTest {
  @Test
  fun `cells lie in a grid whose columns and rows take their largest cell`() {
    Driver(null) {
      Column {
        Row {
        table(2) {
          row { Box(Modifier.size(10.dp, 10.dp).background(Color.Red)); Box(Modifier.size(30.dp, 5.dp).background(Color.Green)) }
          row { Box(Modifier.size(20.dp, 20.dp).background(Color.Blue)); Box(Modifier.size(5.dp, 5.dp).background(Color.Yellow)) }
          row { Box(Modifier.size(5.dp, 5.dp).background(Color.Cyan)); Box(Modifier.size(5.dp, 5.dp).background(Color.Magenta)) }
        }
          Box(Modifier.size(5.dp).background(Color.Black))
        }
        Box(Modifier.size(5.dp).background(Color.Black))
        Box(Modifier.width(50.dp)) {
          // The one-column table sits in a 50 dp box below the Row's 35 and the black box's 5, so
          // its three 5 dp gray rows lie at y 40, 45 and 50, sampled at 42, 47 and 52.
          table(1) { repeat(3) { row { Box(Modifier.size(40.dp, 5.dp).background(Color.Gray)) } } }
        }
      }
    }.use { w ->
      assertEquals(Color.Red, w.at(5, 5))
      assertEquals(Color.Green, w.at(25, 2))
      assertEquals(Color.Blue, w.at(15, 25))
      assertEquals(Color.Yellow, w.at(22, 12))
      assertEquals(Color.Cyan, w.at(2, 32))
      assertEquals(Color.Magenta, w.at(22, 32))
      assertEquals(Color.Black, w.at(52, 2), "the table is as wide as its columns")
      assertEquals(Color.Black, w.at(2, 37), "and as tall as its rows")
      assertEquals(listOf(Color.Gray, Color.Gray, Color.Gray), (0 until 3).map { w.at(38, 42 + 5 * it) }, "a cell has the room the cells left and above it leave")
    }
  }
}
