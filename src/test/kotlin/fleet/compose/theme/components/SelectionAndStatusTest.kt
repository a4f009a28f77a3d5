/*
 * Checks the selection and status components: checkbox, tri-state checkbox, switch, radio group,
 * segmented row, banner, progress bars, spinner and Delayed. Each test renders the components,
 * usually in a Driver, and compares pixels at fixed coordinates with light-theme colours through
 * near. Component callbacks write into mutableStateOf cells or lists that the test then reads
 * back. Animated changes are waited for with await, with driver time through advance, or with real
 * sleeps and repeated draws. The banner test instead uses an EditorUi window and supplies its
 * theme, resources, analytics and animation clock itself.
 */
package fleet.compose.theme.components

import elnovia.windowManagement.api.ElementState
import elnovia.ui.testing.near
import elnovia.ui.testing.Driver
import elnovia.ui.testing.testKeymap
import fleet.compose.theme.Analytics
import fleet.compose.theme.localAnalytics
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalFrameTime
import androidx.compose.runtime.CompositionLocalProvider
import fleet.compose.theme.localTheme
import fleet.compose.theme.localResourceReader
import elnovia.ui.ResourceReader
import elnovia.ui.components.editor.EditorUi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import elnovia.StateCell
import fleet.compose.foundation.overrideContextActions
import elnovia.model.CommonTrigger
import elnovia.model.ActionPresentation
import elnovia.model.ActionId
import elnovia.model.Action
import elnovia.readNonReactive
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.components.checkbox.CheckboxState
import fleet.compose.theme.components.checkbox.TriStateCheckbox
import fleet.compose.theme.components.segmented.SingleChoiceSegmentedButtonRow
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.lightTheme
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.time.Duration.Companion.milliseconds

class SelectionAndStatusTest {
  /**
   * The colours that every pixel check below compares against.
   */
  private val theme = lightTheme

  @Test
  fun `a checkbox shows its mark by state and a click, across a re-render, or Space toggles it, not a switch beside it`() {
    val checked = mutableStateOf(false)
    // The column reads this value, so bumping it between press and release forces a recomposition
    // in the middle of the click.
    val pass = mutableStateOf(0)
    val partial = mutableStateOf(CheckboxState.Partial)
    val on = mutableStateOf(false)
    val focus = FocusRequester()
    // Adds a "tab" key binding to the Tab trigger, so the test can move focus from the checkbox to
    // the switch.
    Driver(keymap = testKeymap + ("tab" to CommonTrigger.Tab)) {
      Column {
        pass.value
        Checkbox(checked.value, { checked.value = it }, "Wrap", Modifier.focusRequester(focus))
        // This callback always stores Checked and ignores the value it is given, so the test can
        // only see whether a click reached it.
        TriStateCheckbox(partial.value, { partial.value = CheckboxState.Checked }, "All")
        Switch(on.value, { on.value = it }, "Sync")
      }
    }.use { ui ->
      // (3, y) is the box's fill beside the mark, (8, y) its middle
      assertTrue(ui.at(3, 8).near(theme[ThemeKeys.CheckboxOffBackgroundDefault]) && ui.at(8, 8).near(ui.at(3, 8)), "unchecked: no mark")
      assertTrue(ui.shows(theme[ThemeKeys.CheckboxTextDefault], 0..15, 20..60), "the label")
      ui.move(8, 8)
      ui.mouse(ElementState.Pressed)
      // The recomposition happens while the button is still held, which checks that the click
      // survives a re-render.
      pass.value++
      ui.update()
      ui.mouse(ElementState.Released)
      assertTrue(checked.value)
      val mark = theme[ThemeKeys.CheckboxIconDefault]
      // After the release the pointer is still over the box, so the fill must be the hovered "on"
      // colour. The mark must also differ from that fill, or the check would pass on a plain box.
      assertTrue(ui.await { ui.at(8, 8).near(mark) && ui.at(3, 8).near(theme[ThemeKeys.CheckboxOnBackgroundHovered]) && !mark.near(ui.at(3, 8)) }, "checked: the mark")
      // The tri-state checkbox sits in the second row, with its mark at y = 24 and its fill at y =
      // 20.
      assertTrue(ui.await { ui.at(8, 24).near(mark) && ui.at(8, 20).near(theme[ThemeKeys.CheckboxOnBackgroundDefault]) && !mark.near(ui.at(8, 20)) }, "partial: the partial mark")
      ui.click(8, 24)
      assertEquals(CheckboxState.Checked, partial.value)
      // Focus goes to the first checkbox, so its rim is drawn at x = 1 and Space acts on it.
      focus.requestFocus()
      ui.update()
      assertTrue(ui.at(1, 8).near(theme[ThemeKeys.CheckboxOnFocusBorder]) && !ui.at(1, 8).near(theme[ThemeKeys.backgroundPrimary]), "checked and focused: the rim")
      // Space unchecks the focused checkbox, which the earlier click had checked.
      ui.key("space")
      assertFalse(checked.value)
      assertFalse(on.value, "the switch beside it stays off")
      // Two Tabs move focus past the tri-state checkbox to the switch.
      ui.key("Tab")
      ui.key("Tab")
      ui.key("space")
      assertTrue(on.value, "Tab reaches the switch, which Space flips")
    }
  }

  @Test
  fun `a switch draws its thumb at the end of its state on the track of its state and a click flips it`() {
    val on = mutableStateOf(false)
    // At the root, the switch's row is as high as the window and centres the switch in it.
    Driver { Switch(on.value, { on.value = it }, "Sync") }.use { ui ->
      val off = theme[ThemeKeys.SwitchOffTrackDefault]
      // The check that the off track differs from the page background stops an empty window from
      // passing.
      assertTrue(ui.at(8, 50).near(theme[ThemeKeys.SwitchOffThumb]) && ui.at(20, 50).near(off) && !off.near(theme[ThemeKeys.backgroundPrimary]), "off: thumb on the left")
      // x = 14 lies between the thumb at 8 and the track at 20.
      ui.click(14, 50)
      assertTrue(on.value)
      // Once the switch is on, the thumb sits on the right, so column 8 now shows the track. The
      // pointer is still over it, so the track is in its hovered colour.
      val track = ui.at(8, 50)
      assertTrue(ui.at(20, 50).near(theme[ThemeKeys.SwitchOnThumb]) && track.near(theme[ThemeKeys.SwitchOnTrackHovered]), "on: thumb on the right")
      assertFalse(track.near(theme[ThemeKeys.SwitchOffTrackHovered]), "on: a track of its own")
    }
  }

  @Test
  fun `a radio group lays its options out by its style and reports only a newly chosen one`() {
    // Collects the option passed to each callback, in order.
    val chosen = ArrayList<String>()
    Driver {
      Column {
        // A vertical group with A already chosen.
        RadioGroup(listOf("A", "B"), "A") { chosen.add(it) }
        // A horizontal group with nothing chosen and 4 dp between options.
        RadioGroup(listOf("C", "D"), null, RadioGroupStyle(isVertical = false, spacing = 4.dp)) { chosen.add(it) }
      }
    }.use { ui ->
      val ring = theme[ThemeKeys.checkboxOffBackgroundHovered]
      // an option's ring at (x + 1, y), its dot at (x + 7, y)
      assertTrue(ui.at(1, 9).near(ring) && ui.at(1, 29).near(ring) && !ui.at(31, 29).near(ring), "A above B")
      // Options lie 20 px apart: A at y 9, B at 29, C at y 49 x 1, D at y 49 x 31.
      assertTrue(ui.at(1, 49).near(ring) && ui.at(31, 49).near(ring), "C beside D")
      // The dot is drawn at x + 7 in the ring colour, and only for the chosen option.
      assertTrue(ui.at(7, 9).near(ring) && !ui.at(7, 29).near(ring) && !ui.at(7, 49).near(ring), "the dot on A only")
      ui.click(7, 29)
      assertTrue(ui.at(7, 29).near(ring) && !ui.at(7, 9).near(ring), "the dot moves to B")
      // Clicking B again adds nothing, because only a newly chosen option is reported; the list
      // below therefore holds B once.
      ui.click(7, 29)
      // D's ring is at x = 31, so its dot is at 37.
      ui.click(37, 49)
      ui.click(7, 9)
      assertEquals(listOf("B", "D", "A"), chosen)
    }
  }

  @Test
  fun `a segmented row slides its selection to the segment clicked, whose callback fires`() {
    val selected = mutableStateOf(0)
    val clicked = ArrayList<Int>()
    Driver {
      SingleChoiceSegmentedButtonRow {
        // Each segment records its index and then selects itself, so the indicator slides toward
        // the segment that was clicked.
        for (i in 0..2) SegmentedButton(selected.value == i, { clicked.add(i); selected.value = i }, label = { it.UiText("ABC"[i].toString()) })
      }
    }.use { ui ->
      val on = theme[ThemeKeys.TabSelectedFill]
      // The span of columns on row 2 that are drawn in the selected fill.
      fun indicator() = (0 until 100).filter { ui.at(it, 2).near(on) }.let { it.first()..it.last() }
      // Lets the initial indicator settle before it is measured.
      ui.advance(200)
      val first = indicator()
      // The segment width is taken as the first indicator's last column plus 2, which assumes the
      // segments are of equal width. Clicking at 2.5 widths therefore hits the middle of the third
      // segment.
      val width = first.last + 2
      ui.click(width * 5 / 2, 10)
      assertEquals(listOf(2), clicked)
      // 75 time units into the slide the indicator should be between its start and its end.
      ui.advance(75)
      val halfway = indicator()
      assertTrue(halfway.first > first.first + 2 && halfway.last < 3 * width - 4, "halfway: ${'$'}first ${'$'}halfway")
      ui.advance(200)
      val last = indicator()
      // Once the slide has settled, the indicator starts at the third segment and is at least as
      // wide as before.
      assertTrue(last.first >= 2 * width - 2 && last.count() >= first.count(), "on the third: ${'$'}last")
    }
  }

  @Test
  fun `a banner shows its style, icon, text and actions, and its close button performs Cancel`() {
    var cancelled = 0
    // A Cancel action that counts its runs; overrideContextActions puts it in reach of the
    // banner's close button.
    val cancel = Action(ActionId("test.cancel"), ActionPresentation("Cancel", true), setOf(CommonTrigger.Cancel)) { cancelled++ }
    // Loads resources, such as the banner's icon, from the test classpath.
    val reader = ResourceReader { javaClass.classLoader.getResourceAsStream(it) }
    // a window wide enough for a banner (EditorUi lays content out in a square of the side it is given)
    EditorUi(side = 480) {
      // Supplies the theme, the resource reader, no-op analytics and a frame clock and animation
      // counter fixed at zero.
      CompositionLocalProvider(
        localTheme provides lightTheme, localResourceReader provides reader, localAnalytics provides Analytics.NoopAnalytics,
        LocalFrameTime provides FrameTime(0.milliseconds), LocalAnimationCounter provides AnimationCounter(0),
      ) {
        Box(Modifier.overrideContextActions(cancel)) {
          Banner(text = "Saved", style = BannerStyle.WARNING, icon = ThemeKeys.checkmarkIcon, showCloseButton = true, actions = {
            Box(Modifier.size(10.dp).background(Color.Red))
          })
        }
      }
    }.use { ui ->
      fun shows(color: Color, rows: IntRange, columns: IntRange) = rows.any { y -> columns.any { x -> ui.pixel(x, y).near(color) } }
      val background = theme[ThemeKeys.bannerBackgroundWarning]
      // The window is drawn once before any pixel is read.
      ui.draw()
      assertTrue(ui.pixel(3, 20).near(background))
      // Polls up to 300 times, 10 ms apart, because the icon at x = 24 may appear only after it
      // has loaded.
      assertTrue((0 until 300).any { Thread.sleep(10); !ui.draw().pixel(24, 20).near(background) }, "the icon")
      assertTrue(shows(theme[ThemeKeys.bannerText], 14..26, 36..90), "the text")
      // The actions, a red 10 dp box, sit at the right of the 480 px banner.
      assertTrue(shows(Color.Red, 14..26, 380..420), "the actions")
      val close = theme[ThemeKeys.popupCloseIcon]
      // The icon pixel at x = 414 and the button's own pixel at x = 421 must differ, which shows
      // the icon is drawn on its button.
      assertTrue((0 until 300).any { Thread.sleep(10); ui.draw().pixel(414, 20).near(close) } && !close.near(ui.pixel(421, 20)), "the close icon on its button")
      // The click at x = 421 lands on the close button, which performs the Cancel action.
      ui.click(421, 20)
      assertEquals(1, cancelled)
    }
  }

  @Test
  fun `determinate progress fills its percentage and withProgress runs then finishes`() {
    val percent = mutableStateOf(50f)
    Driver { Column { DeterminateProgress(percent.value, 4.dp); IndeterminateProgress(4.dp) } }.use { ui ->
      ui.frame.frameStartedAt = 400.milliseconds
      ui.update()
      val fore = theme[ThemeKeys.progressDeterminateForeground]
      // At 50 percent of a 100 px bar, column 45 is filled and column 55 is not.
      assertTrue(ui.at(45, 1).near(fore) && ui.at(55, 1).near(theme[ThemeKeys.progressDeterminateBackground]))
    }
    val indicator = ElnoviaProgressIndicatorImpl(mutableStateOf(ProgressIndicatorState(false)) as StateCell<ProgressIndicatorState>)
    // The state is read inside the block while the work runs; it is read again after withProgress
    // returns.
    val seen = runBlocking { withProgress(indicator) { readNonReactive(indicator).state } }
    assertEquals(ProgressState.RUNNING, seen)
    assertEquals(ProgressState.FINISHED, readNonReactive(indicator).state)
  }

  @Test
  fun `the spinner turns and indeterminate progress moves on the frame clock`() {
    Driver { Column { Spinner(); IndeterminateProgress(4.dp) } }.use { ui ->
      assertTrue(ui.await { !ui.at(8, 4).near(ui.at(8, 12)) }, "the spinner's icon")
      val top = ui.at(8, 4)
      val bar = (0 until 50).map { ui.at(it, 18) }
      ui.advance(500)
      // After half a turn, the colour that was at the top is found at the middle and the top has
      // changed.
      assertTrue(ui.at(8, 12).near(top) && !ui.at(8, 4).near(top), "turned half way round")
      // Takes 60 columns against the 50 taken before, so the stripe peak can move to the right and
      // still be found.
      val moved = (0 until 60).map { ui.at(it, 18) }
      // A quarter of the 2 s cycle moves the stripes an eighth of the 100 px bar.
      val shift = moved.indices.maxBy { moved[it].red } - bar.indices.maxBy { bar[it].red }
      // The brightest-red column is used as the stripe position; 11..14 leaves room for rounding
      // around the expected 12.5.
      assertTrue(shift in 11..14, "moved by ${'$'}shift")
    }
  }

  @Test
  fun `Delayed shows its fallback until its delay passes`() {
    Driver {
      // The red box is the fallback and the blue box is the content shown after 50 ms.
      Delayed(50.milliseconds, { Box(Modifier.size(10.dp).background(Color.Red)) }) { Box(Modifier.size(10.dp).background(Color.Blue)) }
    }.use { ui ->
      assertEquals(Color.Red, ui.at(5, 5))
      // Sleeps well past the delay, then updates, so the content can replace the fallback.
      Thread.sleep(300)
      ui.update()
      assertEquals(Color.Blue, ui.at(5, 5))
    }
  }
}
