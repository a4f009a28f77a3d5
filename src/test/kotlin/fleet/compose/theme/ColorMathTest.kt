/*
 * Checks the colour helpers: contrast ratio, alpha blending over a background, and parsing and
 * printing of hex colour strings.
 */
package fleet.compose.theme

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.graphics.alphaComposition
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.graphics.contrast
import fleet.compose.theme.graphics.css
import fleet.compose.theme.graphics.toStringNoAlpha
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ColorMathTest {
  @Test
  fun `contrast is the WCAG ratio`() {
    assertEquals(21f, Color.Black.contrast(Color.White), 0.01f)
    assertEquals(21f, Color.White.contrast(Color.Black), 0.01f)
    assertEquals(1f, Color.Red.contrast(Color.Red), 0.001f)
  }

  @Test
  fun `alpha composition paints over the background`() {
    // Half-transparent red over opaque blue blends each channel halfway and comes out opaque.
    val c = Color.Red.applyAlpha(0.5f).alphaComposition(Color.Blue)
    assertEquals(0.5f, c.red, 0.01f)
    assertEquals(0.5f, c.blue, 0.01f)
    assertEquals(1f, c.alpha, 0.001f)
    // applyAlpha multiplies the existing alpha: 0.5 × 0.5 = 0.25.
    assertEquals(0.25f, Color.Red.applyAlpha(0.5f).applyAlpha(0.5f).alpha, 0.01f)
  }

  @Test
  fun `css colours parse and print`() {
    // Eight hex digits carry alpha last, while Compose's Color literal takes it first. Six digits
    // give an opaque colour, and # is optional.
    assertEquals(Color(0x800e6b0e), Color.css("0e6b0e80"))
    assertEquals("#0e6b0e", Color.css("#0e6b0e").toStringNoAlpha())
    assertEquals(Color(0xFF0E6B0E), Color.css("0e6b0e"))
  }
}
