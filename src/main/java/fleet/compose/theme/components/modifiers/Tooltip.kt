package fleet.compose.theme.components.modifiers

import androidx.compose.ui.Modifier
import fleet.compose.theme.components.TOOLTIP_DELAY_MS

/** Shows [text] as a tooltip of the content while it is hovered. */
fun Modifier.tooltip(text: String, delayInMillis: Long = TOOLTIP_DELAY_MS): Modifier =
  this then TextTooltipModifier(text, null, delayInMillis)
