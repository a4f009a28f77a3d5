/*
 * Checks that an overlay button is drawn centred on its content's top edge and takes clicks there
 * without passing them to the content beneath.
 */
package elnovia.ui.components

import elnovia.ui.testing.Driver
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.onClick
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class OverlayButtonTest {
  @Test
  fun `an overlay button shows on its content's top edge and fires, and its mouse blocker keeps the click from the content`() {
    var fired = 0
    var under = 0
    Driver(null) {
      Box(Modifier.padding(20.dp)) {
        overlayButton(buttonBuilder = { Box(Modifier.size(10.dp).background(Color.Red).onClick { fired++ }) }) {
          // Because of the 20 dp padding, the content spans 20..80, and the 10 dp button centred
          // on y 20 spans 15..25.
          Box(Modifier.size(60.dp).background(Color.Blue).onClick { under++ })
        }
      }
    }.use { w ->
      assertEquals(Color.Red, w.at(50, 17), "centred on the top edge")
      assertEquals(Color.Blue, w.at(50, 27))
      // y 22 lies where the button overlaps the content; only the button's counter rises.
      w.click(50, 22)
      assertEquals(1 to 0, fired to under)
      // y 60 is below the button, so only the content's counter rises.
      w.click(50, 60)
      assertEquals(1 to 1, fired to under)
    }
  }
}
