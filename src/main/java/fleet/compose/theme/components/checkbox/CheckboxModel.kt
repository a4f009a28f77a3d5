/*
 * Maps a checkbox's state and interaction to theme colours and holds its fixed sizes.
 * CheckboxColors keeps one Theme and answers every query by choosing a theme key. It treats
 * Checked and Partial alike as "on", so the partly checked box looks like the checked one apart
 * from its icon. CheckboxDefaults builds CheckboxColors from the theme of the runtime's current
 * context.
 */
package fleet.compose.theme.components.checkbox

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.impl.Runtime
import elnovia.model.Theme
import fleet.compose.theme.InteractionState
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

/** Whether a checkbox is checked, unchecked, or partly checked (some of what it stands for). */
enum class CheckboxState { Checked, Unchecked, Partial }

/** The colours of a checkbox, by its state and how it is interacted with. */
class CheckboxColors(private val theme: Theme) {
  /**
   * Partial counts as on, so it shares the checked fill, border and focus colours.
   */
  private fun on(state: CheckboxState) = state != CheckboxState.Unchecked

  fun focusRingColor(state: CheckboxState): Color =
    theme[if (on(state)) ThemeKeys.CheckboxOnFocusOutline else ThemeKeys.CheckboxOffFocusOutline]

  /**
   * Each side covers all four interaction states, so every state has its own fill key.
   */
  fun boxColor(state: CheckboxState, interaction: InteractionState): Color = theme[
    if (on(state)) when (interaction) {
      InteractionState.Disabled -> ThemeKeys.CheckboxOnBackgroundDisabled
      is InteractionState.Hovered -> ThemeKeys.CheckboxOnBackgroundHovered
      is InteractionState.Pressed -> ThemeKeys.CheckboxOnBackgroundPressed
      is InteractionState.Idle -> ThemeKeys.CheckboxOnBackgroundDefault
    } else when (interaction) {
      InteractionState.Disabled -> ThemeKeys.CheckboxOffBackgroundDisabled
      is InteractionState.Hovered -> ThemeKeys.CheckboxOffBackgroundHovered
      is InteractionState.Pressed -> ThemeKeys.CheckboxOffBackgroundPressed
      is InteractionState.Idle -> ThemeKeys.CheckboxOffBackgroundDefault
    }
  ]

  /** The border; a focused checkbox takes its focused border. */
  fun borderColor(state: CheckboxState, interaction: InteractionState): Color = theme[
    if (on(state)) when {
      // Disabled is checked first, then focus, so a disabled box never shows focus. A focused box
      // wins over hover and press: Hovered(focused) takes CheckboxOnFocusBorder.
      interaction == InteractionState.Disabled -> ThemeKeys.CheckboxOnBorderDisabled
      interaction.isFocused -> ThemeKeys.CheckboxOnFocusBorder
      interaction is InteractionState.Hovered -> ThemeKeys.CheckboxOnBorderHovered
      interaction is InteractionState.Pressed -> ThemeKeys.CheckboxOnBorderPressed
      else -> ThemeKeys.CheckboxOnBorderDefault
    } else when {
      // Same order for an unchecked box: disabled, then focused, then hovered, then pressed, then
      // the default.
      interaction == InteractionState.Disabled -> ThemeKeys.CheckboxOffBorderDisabled
      interaction.isFocused -> ThemeKeys.CheckboxOffFocusedBorder
      interaction is InteractionState.Hovered -> ThemeKeys.CheckboxOffBorderHovered
      interaction is InteractionState.Pressed -> ThemeKeys.CheckboxOffBorderPressed
      else -> ThemeKeys.CheckboxOffBorderDefault
    }
  ]

  /**
   * Only Disabled changes the icon colour; state is not read.
   */
  @Suppress("UNUSED_PARAMETER")
  fun iconColor(state: CheckboxState, interaction: InteractionState): Color =
    theme[if (interaction == InteractionState.Disabled) ThemeKeys.CheckboxIconDisabled else ThemeKeys.CheckboxIconDefault]

  /**
   * Only Disabled changes the label colour; state is not read.
   */
  @Suppress("UNUSED_PARAMETER")
  fun contentColor(state: CheckboxState, interaction: InteractionState): Color =
    theme[if (interaction == InteractionState.Disabled) ThemeKeys.CheckboxTextDisabled else ThemeKeys.CheckboxTextDefault]
}

/** The sizes of a checkbox and its colours in the current theme. */
object CheckboxDefaults {
  /**
   * Together with boxPadding, each side holds 14 + 2×1 = 16 dp.
   */
  val size: Dp = 14.dp
  val boxPadding: Dp = 1.dp
  val contentSpacing: Dp = 6.dp
  val shape: Shape = RoundedCornerShape(3.dp)

  /**
   * The CheckboxColors keeps the Theme object it gets here, so every lookup reads that theme until
   * colors() is called again.
   */
  fun colors(): CheckboxColors = CheckboxColors(Runtime.requireContext().theme)
}
