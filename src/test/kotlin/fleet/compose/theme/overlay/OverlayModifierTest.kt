/*
 * Renders a spacer, an anchor box carrying overlay content and a following green box inside an
 * overlay host, then samples the window bitmap to check where the overlay lands and what it
 * covers.
 */
package fleet.compose.theme.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.ui.core.OverlayHost
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.testing.testWindow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class OverlayModifierTest {
  /**
   * Key that links the overlay call to the host opened with the same object.
   */
  private object Host : OverlayHostKey

  @Test
  fun `overlay content is drawn in the host above the rest, aligned to its anchor`() {
    testWindow {
      OverlayHost(Host) {
        Column {
          Spacer(Modifier.size(10.dp))
          Box(Modifier.size(40.dp).background(Color.Blue).overlay(Host) {
            // Reading pixels as dp, the anchor spans x 0 to 40 and y 10 to 50, so this box,
            // centred on (20, 30), covers x -10 to 50 and y 5 to 55.
            Box(Modifier.align(Alignment.Center).size(60.dp, 50.dp).background(Color.Red))
            Box(Modifier.align(Alignment.BottomEnd).size(10.dp).background(Color.Yellow))
          })
          Box(Modifier.size(40.dp).background(Color.Green))
        }
      }
    }.use { w ->
      fun at(x: Int, y: Int) = Color(w.bitmap.getColor(x, y))
      assertEquals(Color.Red, at(45, 30), "centred on the anchor, wider than it")
      // The green box starts at y 50, but the red box reaches y 55.
      assertEquals(Color.Red, at(5, 53), "above the content after the anchor")
      assertEquals(Color.Yellow, at(35, 45), "at the anchor's bottom end")
      // The overlay ends at y 55, so the green box shows here.
      assertEquals(Color.Green, at(5, 60))
    }
  }
}
