/*
 * Checks how UiText is drawn: which font and size a style gives, wrapping, trimming and text
 * decorations. Each test renders into a test window under the light theme and then measures,
 * through extent, the columns and rows of pixels that match a colour test. The tests compare these
 * bounding boxes between styles or against the width given to the text, rather than checking exact
 * pixels.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.ui.testing.TestWindow
import elnovia.ui.testing.testWindow
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.lightTheme
import fleet.compose.theme.localTheme
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.text.ElnoviaTextDecoration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TextTest {
  /**
   * Every test's content runs under the light theme.
   */
  private fun window(content: ElnoviaContext.() -> Unit): TestWindow =
    testWindow { CompositionLocalProvider(localTheme provides lightTheme) { content() } }

  private fun TestWindow.at(x: Int, y: Int) = Color(bitmap.getColor(x, y))

  /** The columns and rows of the pixels of row band [rows] that [test] accepts. */
  private fun TestWindow.extent(rows: IntRange, test: (Color) -> Boolean): Pair<IntRange, IntRange> {
    // Scans every column of each row in the band and keeps the (x, y) of each pixel the test
    // accepts.
    val hits = rows.flatMap { y -> (0 until bitmap.width).filter { x -> test(at(x, y)) }.map { it to y } }
    // Returns the smallest and largest x and y of the hits. If nothing matches, minOf throws and
    // the test fails.
    return (hits.minOf { it.first }..hits.maxOf { it.first }) to (hits.minOf { it.second }..hits.maxOf { it.second })
  }

  @Test
  fun `text draws in its style's font, size and colour`() {
    window {
      Column {
        UiText("iiii", Color.Red, TextStyleKeys.default)
        UiText("iiii", Color.Blue, TextStyleKeys.code)
        UiText("iiii", Color.Green, TextStyleKeys.Header1)
      }
    }.use { w ->
      val (inter, interRows) = w.extent(0 until 100) { it.red > 0.5f && it.blue < 0.3f && it.green < 0.3f }
      val (mono, _) = w.extent(0 until 100) { it.blue > 0.5f && it.red < 0.3f && it.green < 0.3f }
      val (_, headerRows) = w.extent(0 until 100) { it.green > 0.3f && it.red < 0.3f && it.blue < 0.3f }
      assertTrue(inter.first < 5 && interRows.last < 20, "default text at the top left: $inter, $interRows")
      // Four monospace i's span more than twice the width of four proportional ones.
      assertTrue(mono.last - mono.first > 2 * (inter.last - inter.first), "a monospace i is wider: $mono vs $inter")
      // Compares the heights of the green and red row spans.
      assertTrue(headerRows.last - headerRows.first > interRows.last - interRows.first, "header text is taller")
    }
  }

  @Test
  fun `a one-line text stays on one line and a multiline one wraps`() {
    val long = "one two three four five six seven"
    window {
      Column {
        // The background makes the text's whole box red, so the measured rows give the height of
        // the box and not of the glyphs.
        UiText(long, modifier = Modifier.width(40.dp).background(Color.Red), trim = Trim.End)
        UiText(long, modifier = Modifier.width(40.dp).background(Color.Blue), paragraphStyle = ElnoviaParagraphStyle.multiline)
      }
    }.use { w ->
      val (_, oneLine) = w.extent(0 until 100) { it == Color.Red }
      val (_, wrapped) = w.extent(0 until 100) { it == Color.Blue }
      assertTrue(oneLine.last - oneLine.first < 20, "$oneLine")
      // Seven words in 40 dp must wrap to a box more than three times as tall as the single line.
      assertTrue(wrapped.last - wrapped.first > 3 * (oneLine.last - oneLine.first), "$wrapped")
    }
  }

  @Test
  fun `a middle-trimmed text keeps both ends within its width`() {
    window {
      Column { UiText("wide start of the text and its end", Color.Red, modifier = Modifier.width(60.dp), trim = Trim.Middle) }
    }.use { w ->
      val (columns, _) = w.extent(0 until 30) { it.red > 0.5f }
      // The trimmed line must reach at least column 45 and stay inside the 60 px width.
      assertTrue(columns.last in 45 until 60, "the trimmed line fills the width: $columns")
    }
  }

  @Test
  fun `decorations draw under the text`() {
    // Every decoration style except BORDER is checked.
    val styles = ElnoviaTextDecoration.Style.entries.filter { it != ElnoviaTextDecoration.Style.BORDER }
    val lineHeight = 18
    window {
      Column {
        for (style in styles) {
          // The text is transparent, so only the decoration is red. Each line is 18 dp high, which
          // puts style i in rows i × 18 up to (i + 1) × 18.
          UiText("xxxx", Color.Transparent, modifier = Modifier.height(lineHeight.dp), textDecoration = ElnoviaTextDecoration(style, Color.Red))
        }
      }
    }.use { w ->
      for (i in styles.indices) {
        val band = w.extent(i * lineHeight until (i + 1) * lineHeight) { it.red > 0.3f }.second
        // The first red row must lie more than 9 rows into its band, that is, in the lower half.
        assertTrue(band.first - i * lineHeight > lineHeight / 2, "${styles[i]} under the text: $band")
      }
      // The top-left corner of the first band stays transparent, so the decoration is not drawn
      // over the top of the text.
      assertEquals(Color.Transparent, w.at(2, 2))
    }
  }
}
