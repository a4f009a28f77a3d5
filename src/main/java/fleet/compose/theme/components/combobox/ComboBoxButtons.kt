/*
 * Holds the sizes, shape, border thickness and theme colours of a combo box's arrow button, in the
 * ButtonColors form that ComposeButton takes. The hovered background uses the same key as the
 * default one, so hovering changes only the border.
 */
package fleet.compose.theme.components.combobox

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.button.ButtonColors
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import elnovia.ElnoviaContext

/** The arrow button of a combo box: its sizes, shape, border and colours. */
object ComboBoxButtons {
  val minSize: DpSize = DpSize(24.dp, 24.dp)
  val largeMinSize: DpSize = DpSize(28.dp, 28.dp)
  val shape: Shape = RoundedCornerShape(4.dp)
  val borderThickness: Dp? = Thickness.regular

  /**
   * backgroundHovered reads comboboxBackgroundDefault, so hovering changes only the border.
   */
  fun ElnoviaContext.buttonColors(): ButtonColors = ButtonColors(
    background = theme[ThemeKeys.comboboxBackgroundDefault],
    backgroundHovered = theme[ThemeKeys.comboboxBackgroundDefault],
    backgroundDisabled = theme[ThemeKeys.comboboxBackgroundDisabled],
    content = theme[ThemeKeys.comboboxTextDefault],
    contentDisabled = theme[ThemeKeys.comboboxTextDisabled],
    border = theme[ThemeKeys.comboboxBorderDefault],
    borderHovered = theme[ThemeKeys.comboboxBorderHovered],
    borderDisabled = theme[ThemeKeys.comboboxBorderDisabled],
    focusOutline = theme[ThemeKeys.comboboxFocusOutlineDefault],
  )
}
