/*
 * Checks the scroll bar's thumb size, position and input handling by drawing pixels and reading
 * them back. The helper scrolled builds a 100 dp box that scrolls a 300 dp tall column vertically,
 * with a ScrollBar bound to the same scroll state, and hands that state cell to the caller through
 * onState. The helper thumb finds the thumb by scanning column 98 for opaque rows in none of the
 * track colours. The first test moves the pointer, wheels and drags over the bar, then compares
 * the thumb rows and the scroll position with ratios worked out from the 100 dp viewport and the
 * 300 dp content.
 */
package fleet.compose.theme.components

import elnovia.ui.testing.Driver
import elnovia.ui.testing.near
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import elnovia.state
import elnovia.ui.components.DragDirection
import elnovia.ui.components.ScrollBarVisibility
import elnovia.ui.components.scroll
import elnovia.ui.core.ScrollDirection
import elnovia.ui.core.ScrollState
import elnovia.windowManagement.api.ElementState
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.lightTheme
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ScrollBarTest {
  /**
   * The track colours for the default, hovered and pressed states, so thumb() can rule out
   * whichever one the track shows at the moment of reading.
   */
  private val trackColors = listOf(ThemeKeys.ScrollBarTrackDefault, ThemeKeys.ScrollBarTrackHovered, ThemeKeys.ScrollBarTrackPressed).map { lightTheme[it] }

  /**
   * onState is called inside the driver's content with the cell it creates, so a test's lateinit
   * variable is set before the test body reads it.
   */
  private fun scrolled(visibility: ScrollBarVisibility, onState: (StateCell<ScrollState>) -> Unit) = Driver {
    val s = state { ScrollState.empty() }
    onState(s)
    Box(Modifier.size(100.dp)) {
      scroll(ScrollDirection.VERTICAL, s) { Column { Spacer(Modifier.size(50.dp, 300.dp)) } }
      ScrollBar(s, scrollBarOptions(DragDirection.VERTICAL, visibility))
    }
  }

  /** The rows of the thumb at the bar's column: those drawn, in the shipped theme, in no colour of the track. */
  private fun Driver.thumb(): IntRange {
    // Rows at or below half opacity are skipped, so a hidden or fading bar yields no thumb rows.
    val rows = (0 until 100).filter { y -> at(98, y).let { c -> c.alpha > 0.5f && trackColors.none { c.near(it) } } }
    // The range spans the first to the last matching row, even if rows between them did not match.
    return if (rows.isEmpty()) IntRange.EMPTY else rows.first()..rows.last()
  }

  @Test
  fun `the thumb follows viewport, content and position, and scrolls on wheel and drag`() {
    lateinit var s: StateCell<ScrollState>
    scrolled(ScrollBarVisibility(alwaysVisible = true)) { s = it }.use { d ->
      d.update()
      // Viewport 100 over content 300 is one third, and a third of 96 is 32 rows, starting at row
      // 2.
      assertEquals(2..34, d.thumb(), "a third of the 96 dp track, after the 2 dp padding")
      d.move(98, 80)
      // One wheel notch with the pointer over the bar must scroll by exactly 40 dp.
      d.wheel(1.0)
      assertEquals(40f, s.get().position.y.value, 0.01f)
      val afterWheel = d.thumb()
      // Free track is 96 − 32 = 64 and hidden content is 200, so 40 dp of scrolling moves the
      // thumb 40 × 64 / 200 = 12.8 rows, from row 2 to about 14.8.
      assertTrue(afterWheel.first in 14..16, "the thumb moved by 40 dp over the ratio of hidden content to free track: $afterWheel")
      d.move(98, 20)
      // The press at y = 20 lands inside the thumb, which now spans roughly rows 15 to 47.
      d.mouse(ElementState.Pressed)
      d.move(98, 40)
      d.mouse(ElementState.Released)
      // 96 − 100 × 100 / 300 ≈ 62.67, and 20 × 196 / 62.67 ≈ 62.6, so the position should be about
      // 102.6 dp, within half a dp.
      assertEquals(40f + 20f * 196f / (96f - 100f * 100f / 300f), s.get().position.y.value, 0.5f)
    }
  }

  @Test
  fun `a bar shown on hover is hidden until the pointer is over it`() {
    scrolled(ScrollBarVisibility.SHOW_ON_HOVER) {}.use { d ->
      d.update()
      assertTrue(d.thumb().isEmpty(), "${d.thumb()} ${d.at(98, 10)}")
      d.move(98, 50)
      // Advancing the driver by 1000 gives the bar time to appear after the hover, before the
      // thumb is read again.
      d.advance(1000)
      assertFalse(d.thumb().isEmpty())
    }
  }
}
