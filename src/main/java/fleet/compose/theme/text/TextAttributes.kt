package fleet.compose.theme.text

import androidx.compose.ui.graphics.Color

/**
 * How a range of editor text is painted. Of two ranges, the one of the higher [layer] wins.
 */
data class TextAttributes(
  val foregroundColor: Color?,
  val backgroundColor: Color?,
  val effectColor: Color?,
  val fontModifier: FontModifier?,
  val layer: Int,
  val decoration: ElnoviaTextDecoration?,
  val fullLine: Boolean = false,
  val showEmptyIntervals: Boolean = false,
)
