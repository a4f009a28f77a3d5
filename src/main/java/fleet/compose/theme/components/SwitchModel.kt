package fleet.compose.theme.components

import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import elnovia.impl.Runtime
import elnovia.model.Theme
import fleet.compose.theme.InteractionState
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

/** Marks a composable type as a utility one, that only places what it is given. */
@Target(AnnotationTarget.TYPE, AnnotationTarget.FUNCTION)
annotation class FleetUtilityComposable

/** The value of [local] in the current render. */
fun <T> current(local: CompositionLocal<T>): T = local.current

/** [UiText] of [text] in [color], in the current render. */
fun UiText(text: String, color: Color) = Runtime.requireContext().UiText(text, color)

/** The colours of a switch, by whether it is on and how it is interacted with. */
class SwitchColors(private val theme: Theme) {
  fun trackColor(checked: Boolean, interactionState: InteractionState): Color {
    val hovered = interactionState is InteractionState.Hovered || interactionState is InteractionState.Pressed
    return theme[when {
      checked && hovered -> ThemeKeys.SwitchOnTrackHovered
      checked -> ThemeKeys.SwitchOnTrackDefault
      hovered -> ThemeKeys.SwitchOffTrackHovered
      else -> ThemeKeys.SwitchOffTrackDefault
    }]
  }

  @Suppress("UNUSED_PARAMETER")
  fun thumbColor(checked: Boolean, interactionState: InteractionState): Color =
    theme[if (checked) ThemeKeys.SwitchOnThumb else ThemeKeys.SwitchOffThumb]

  @Suppress("UNUSED_PARAMETER")
  fun contentColor(checked: Boolean, interactionState: InteractionState): Color =
    theme[if (interactionState == InteractionState.Disabled) ThemeKeys.CheckboxTextDisabled else ThemeKeys.CheckboxTextDefault]
}

/** The sizes of a switch and its colours in the current theme. */
object SwitchDefaults {
  val size: DpSize = DpSize(28.dp, 16.dp)
  val circleOffset: Dp = 2.dp
  val contentPadding: Dp = 6.dp

  fun colors(): SwitchColors = SwitchColors(Runtime.requireContext().theme)
}
