package elnovia.ui.components.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.model.CommonTrigger
import elnovia.remember
import elnovia.ui.components.EventWindow
import elnovia.ui.components.focusTargetScope
import elnovia.ui.events.Chord
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TabsTest {
  @Test
  fun `a click activates a tab and shows its content, Next and Previous Tab cycle around the ends`() {
    val keymap = mapOf("right" to CommonTrigger.NextTab, "left" to CommonTrigger.PrevTab)
      .entries.associate { (k, v) -> Chord.fromKeymapRepresentation(k).getOrThrow() to setOf(v) }
    lateinit var focus: FocusRequester
    val fills = listOf(Color.Red, Color.Blue, Color.Green)
    EventWindow(keymap) {
      focus = remember { FocusRequester() }
      focusTargetScope(focusRequester = focus) {
        tabs(fills.mapIndexed { i, c -> Tab("$i") { Box(Modifier.size(100.dp).background(c)) } })
      }
    }.use { w ->
      fun shown() = w.at(50, 80)
      assertEquals(Color.Red, shown())
      val x = (0 until 100).first { x -> w.click(x, 22); shown() == Color.Blue }
      assertEquals(Color.Blue, shown(), "the second tab starts at $x")
      focus.requestFocus(); w.update()
      w.key("right"); assertEquals(Color.Green, shown())
      w.key("right"); assertEquals(Color.Red, shown(), "Next Tab wraps to the first")
      w.key("left"); assertEquals(Color.Green, shown(), "Previous Tab wraps to the last")
    }
  }
}
