/*
 * Renders alertDialog in a 400-sided EditorUi with the locals it reads supplied. It then checks
 * the dialog's pixels, the action type its callback gets for each click, and what the Select key
 * does on the confirmation focus. The message lambda runs inside the dialog, so it can read
 * LocalConfirmationActionFocusRequester there and keep it for the last step.
 */
package elnovia.ui.core

import androidx.compose.runtime.CompositionLocalProvider
import elnovia.ui.ResourceReader
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import kotlin.time.Duration.Companion.milliseconds
import elnovia.ui.components.editor.EditorUi
import fleet.compose.theme.Analytics
import fleet.compose.theme.localAnalytics
import fleet.compose.theme.localResourceReader
import androidx.compose.ui.focus.FocusRequester
import elnovia.model.CommonTrigger
import elnovia.ui.components.editor.editorKeymap
import elnovia.ui.events.Chord
import fleet.compose.theme.components.UiText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AlertDialogTest {
  @Test
  fun `an alert dialog shows its title, message and actions, reports the chosen one, and its confirmation focus is the confirm button's`() {
    val chosen = ArrayList<AlertDialogActionType>()
    val reader = ResourceReader { javaClass.classLoader.getResourceAsStream(it) }
    lateinit var confirmFocus: FocusRequester
    // The added chord binds space to Select, the trigger the last step sends.
    EditorUi(side = 400, keymap = editorKeymap + (Chord.fromKeymapRepresentation("space").getOrThrow() to setOf(CommonTrigger.Select))) {
      // A fixed FrameTime of 0 and an AnimationCounter of 0 are given to anything in the dialog
      // that reads them.
      CompositionLocalProvider(localAnalytics provides Analytics.NoopAnalytics, localResourceReader provides reader,
        LocalFrameTime provides FrameTime(0.milliseconds), LocalAnimationCounter provides AnimationCounter(0)) {
      alertDialog(
        "Delete the file?", { confirmFocus = LocalConfirmationActionFocusRequester.current!!; UiText("It cannot be restored.") }, null, { chosen += it.type },
        arrayOf(AlertDialogAction.Cancel("Keep"), AlertDialogAction.Custom("Move"), AlertDialogAction.Confirm("Delete", dangerous = true)),
      )
      }
    }.use { ui ->
      ui.draw()
      // text() counts a row when some pixel between x 20 and 160 has red below 0.4.
      fun text(rows: IntRange) = rows.any { y -> (20..160).any { x -> ui.pixel(x, y).red < 0.4f } }
      assertTrue(text(20..36), "the title")
      assertTrue(text(54..66), "the message")
      assertTrue(ui.pixel(323, 92).red > 0.7f && ui.pixel(323, 92).green < 0.4f, "the dangerous action in red")
      // From right to left the buttons read Delete, Move and Keep; the click at 370, 30, in the
      // title row, also reports Cancel. Each click returns the ui, so the four chain.
      ui.click(350, 100).click(278, 100).click(205, 100).click(370, 30)
      assertEquals(
        listOf(AlertDialogActionType.Confirm, AlertDialogActionType.Custom("Move"), AlertDialogActionType.Cancel, AlertDialogActionType.Cancel),
        chosen,
      )
      confirmFocus.requestFocus()
      ui.key("space")
      assertEquals(AlertDialogActionType.Confirm, chosen.last(), "the confirmation focus is the confirm button's")
    }
  }
}
