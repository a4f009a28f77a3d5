/*
 * Drives buttons through Driver, which composes them, sends pointer and key input, and reads
 * pixels back. Each check compares a pixel with a colour from lightTheme, so each state shows as
 * its style's colour: default, hovered, pressed, disabled, selected or focused. Click counters and
 * mutable state live outside the composition so the test can read what each input did.
 */
package fleet.compose.theme.components

import elnovia.windowManagement.api.ElementState
import elnovia.ui.testing.near
import elnovia.ui.testing.Driver
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import fleet.compose.theme.components.button.PrimaryComposeButton
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.Analytics
import fleet.compose.theme.lightTheme
import elnovia.ui.events.HandlerScope
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ButtonTest {
  private val theme = lightTheme

  @Test
  fun `a button shows its style's colours by state, rings when focused, and fires on click, Enter and Space`() {
    var clicks = 0
    val focus = FocusRequester()
    Driver {
      // The 4 dp padding puts the button's corner at 4, 4, so point 8, 16 lies inside it.
      Column(Modifier.padding(4.dp)) { PrimaryButton(Modifier.focusRequester(focus), text = "Ok") { clicks++ } }
    }.use { ui ->
      assertTrue(ui.at(8, 16).near(theme[ThemeKeys.primaryButtonBackgroundDefault]))
      assertTrue(ui.shows(theme[ThemeKeys.primaryButtonTextDefault], 4..27, 8..60), "the text")
      // Hovering alone changes the colour; the press and release below make one click.
      ui.move(8, 16)
      assertTrue(ui.at(8, 16).near(theme[ThemeKeys.primaryButtonBackgroundHovered]))
      ui.mouse(ElementState.Pressed)
      assertTrue(ui.at(8, 16).near(theme[ThemeKeys.primaryButtonBackgroundPressed]))
      ui.mouse(ElementState.Released)
      assertEquals(1, clicks)
      // Row 28 lies below the button, where the focus ring appears only once the button is
      // focused.
      assertFalse(ui.at(10, 28).near(theme[ThemeKeys.primaryButtonFocusOutline]), "no ring below the button")
      focus.requestFocus()
      // update lets the focus change take effect before the pixel is read.
      ui.update()
      assertTrue(ui.at(10, 28).near(theme[ThemeKeys.primaryButtonFocusOutline]), "a ring below the button")
      ui.key("enter")
      ui.key("space")
      // One click, then Enter and Space add one each, for 3.
      assertEquals(3, clicks)
    }
  }

  @Test
  fun `a disabled button shows its disabled colours and fires on nothing`() {
    var clicks = 0
    val focus = FocusRequester()
    Driver {
      Column { DangerousButton(Modifier.focusRequester(focus), text = "Delete", enabled = false) { clicks++ } }
    }.use { ui ->
      assertTrue(ui.at(4, 12).near(theme[ThemeKeys.dangerousButtonBackgroundDisabled]))
      // Neither this click nor Enter after focusing fires a disabled button.
      ui.click(4, 12)
      focus.requestFocus()
      ui.key("enter")
      assertEquals(0, clicks)
    }
  }

  @Test
  fun `a toggle button and a ghost toggle button show the colours of their selection and the caller flips them`() {
    val selected = mutableStateOf(false)
    Driver {
      Column {
        ToggleButton("Bold", selected.value) { selected.value = !selected.value }
        // The ghost button's onClick does nothing; it follows selected only because the toggle
        // flips the same state.
        GhostToggleButton(text = "Italic", selected = selected.value) { }
      }
    }.use { ui ->
      val off = ui.at(4, 12)
      val ghostOff = ui.at(2, 30)
      assertTrue(off.near(theme[ThemeKeys.toggleButtonOffBackgroundDefault]))
      ui.click(4, 12)
      // Moving away drops the hover, so the pixel shows the plain selected colour.
      ui.move(90, 90)
      assertTrue(selected.value)
      // Besides matching the on colour, the pixel must differ from the off colour read before the
      // click.
      assertTrue(ui.at(4, 12).near(theme[ThemeKeys.toggleButtonOnBackgroundDefault]) && !ui.at(4, 12).near(off), "${ui.at(4, 12)}")
      assertTrue(ui.at(2, 30).near(theme[ThemeKeys.ghostButtonOnBackgroundDefault]) && !ui.at(2, 30).near(ghostOff), "ghost: ${ui.at(2, 30)}")
    }
  }

  @Test
  fun `a compose-style primary button shows its colours by state and fires on click and Enter`() {
    var clicks = 0
    val focus = FocusRequester()
    Driver {
      Column { PrimaryComposeButton({ clicks++ }, Modifier.focusRequester(focus)) { UiText("Go") } }
    }.use { ui ->
      assertTrue(ui.at(3, 12).near(theme[ThemeKeys.primaryButtonBackgroundDefault]))
      ui.move(3, 12)
      assertTrue(ui.at(3, 12).near(theme[ThemeKeys.primaryButtonBackgroundHovered]))
      ui.mouse(ElementState.Pressed)
      ui.mouse(ElementState.Released)
      focus.requestFocus()
      ui.key("enter")
      // The click and Enter make 2.
      assertEquals(2, clicks)
    }
  }

  @Test
  fun `the animated chevron turns over when opened`() {
    val opened = mutableStateOf(false)
    Driver { Column { AnimatedChevron(Modifier, opened.value, null) } }.use { ui ->
      assertTrue(ui.await { ui.at(4, 6) != ui.at(4, 10) }, "the chevron")
      // Once rows 6 and 10 differ, the chevron is drawn; the colour at row 6 while closed is kept.
      val wide = ui.at(4, 6)
      opened.value = true
      ui.advance(60)
      ui.advance(100)
      // After 160 ms the colour that was at row 6 is at row 10 and no longer at row 6, so the
      // chevron is turned over.
      assertTrue(ui.at(4, 10).near(wide) && !ui.at(4, 6).near(wide), "its wide side below")
    }
  }

  @Test
  fun `a split button fires on its left half and opens its menu on the chevron, a menu button opens its menu`() {
    var clicks = 0
    val actions = listOf(MenuItem.Action("Rerun") {})
    val onClick: HandlerScope.() -> Unit = { clicks++ }
    val menuRow = theme[ThemeKeys.textPrimary]
    Driver {
      Column { SplitButton("Run", true, Analytics.Metadata(Analytics.ComponentType.SplitButton), actions, SecondarySplitButtonStyle(), 1, onClick) }
    }.use { ui ->
      ui.click(6, 12)
      assertEquals(1, clicks)
      // The menu's text colour in rows 28..45 tells whether the menu is open.
      assertFalse(ui.shows(menuRow, 28..45), "no menu yet")
      // x 66 is on the chevron; opening the menu there leaves clicks at 1.
      ui.click(66, 12)
      assertTrue(ui.await { ui.shows(menuRow, 28..45) }, "the menu row")
      assertEquals(1, clicks)
    }
    Driver { Column { MenuButton("More", menuActions = actions) } }.use { ui ->
      ui.click(10, 12)
      assertTrue(ui.await { ui.shows(menuRow, 28..45) }, "the menu row")
    }
  }
}
