/*
 * Checks that an action's presentation comes from its dynamic block, which reads the optional mode
 * from the ActionContext. A null presentation means the action is hidden. A missing callback or a
 * missing required key gives enabled = false.
 */
package elnovia.model

import fleet.compose.theme.keys.ThemeKeys
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ActionPresentationTest {
  @Test
  fun `the presentation follows the dynamic presenter in the context, and an absent requirement disables the action`() {
    val document = LastAppearedDataKey<String>("document")
    val mode = LastAppearedDataKey<String>("mode")
    val action = buildAction(ActionId("run"), "Run") {
      required(document)
      val m = optional(mode)
      dynamic {
        when (m.value) {
          null -> hidden = true
          "on" -> { name = "Run Again"; icon = ThemeKeys.CloseIcon; toggle = ActionToggle.ON; callback { } }
          else -> toggle = ActionToggle.OFF
        }
      }
    }
    // The context holds the document but not the mode, so m.value is null and the first
    // presentation call hits the hidden branch.
    val context = ActionContext().put(document, "a.txt")
    assertNull(action.presentation(context), "hidden")
    assertEquals(ActionPresentation("Run Again", icon = ThemeKeys.CloseIcon, toggle = ActionToggle.ON), action.presentation(context.put(mode, "on")))
    assertEquals(ActionPresentation("Run", enabled = false, toggle = ActionToggle.OFF), action.presentation(context.put(mode, "off")), "no callback: disabled")
    // With the document missing, the expected result keeps the base name with no icon or toggle,
    // so nothing from the "on" branch shows up in it.
    assertEquals(ActionPresentation("Run", enabled = false), action.presentation(ActionContext().put(mode, "on")), "the requirement is absent")
  }
}
