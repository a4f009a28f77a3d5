package fleet.compose.theme.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import elnovia.ElnoviaContext

@Composable
fun ElnoviaContext.PrimarySplitButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = primaryButtonColors().copy(
      focusOutline = theme[ThemeKeys.primaryButtonSplitFocusBorder]
    )
  )
}

@Composable
fun ElnoviaContext.SecondarySplitButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = secondaryButtonColors().copy(
      focusOutline = theme[ThemeKeys.secondaryButtonSplitFocusBorder]
    )
  )
}

@Composable
fun ElnoviaContext.DangerousSplitButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = dangerousButtonColors().copy(
      focusOutline = theme[ThemeKeys.dangerousButtonSplitFocusBorder]
    )
  )
}

@Composable
fun ElnoviaContext.WarningSplitButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = WarningButtonColors().copy(
      focusOutline = theme[ThemeKeys.warningButtonSplitFocusBorder],
    )
  )
}

@Composable
fun ElnoviaContext.PositiveSplitButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = acceptButtonColors().copy(
      focusOutline = theme[ThemeKeys.positiveButtonSplitFocusBorder],
    )
  )
}

@Composable
fun ElnoviaContext.primaryButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = primaryButtonColors()
  )
}

@Composable
fun ElnoviaContext.buttonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = secondaryButtonColors()
  )
}

@Composable
fun ElnoviaContext.smallPrimaryButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = smallButtonDecorations,
    colors = primaryButtonColors()
  )
}

@Composable
fun ElnoviaContext.smallButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = smallButtonDecorations,
    colors = secondaryButtonColors()
  )
}

@Composable
fun ElnoviaContext.largePrimaryButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = largeButtonDecorations,
    colors = primaryButtonColors()
  )
}

@Composable
fun ElnoviaContext.largeButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = largeButtonDecorations,
    colors = secondaryButtonColors()
  )
}

@Composable
fun ElnoviaContext.pillButtonStyle(): ButtonStyle {
  return ButtonStyle(
    decorations = pillButtonDecorations,
    colors = pillButtonColors()
  )
}

@Composable
fun ElnoviaContext.pillButtonColors(): ButtonColors =
  ButtonColors(
    backgroundDefault = theme[ThemeKeys.pillButtonBackgroundDefault],
    backgroundHovered = theme[ThemeKeys.pillButtonBackgroundHovered],
    backgroundPressed = theme[ThemeKeys.pillButtonBackgroundPressed],
    textDefault = theme[ThemeKeys.pillButtonTextDefault],
    textHovered = theme[ThemeKeys.pillButtonTextHovered],
    textPressed = theme[ThemeKeys.pillButtonTextPressed],
    textChecked = theme[ThemeKeys.textDimmed],
    textDimmed = theme[ThemeKeys.textDimmed],
    shortcut = theme[ThemeKeys.textDimmed],
    borderDefault = theme[ThemeKeys.pillButtonBorderDefault],
    borderHovered = theme[ThemeKeys.pillButtonBorderHovered],
    borderPressed = theme[ThemeKeys.pillButtonBorderPressed],
    backgroundDisabled = theme[ThemeKeys.pillButtonBackgroundDisabled],
    textDisabled = theme[ThemeKeys.pillButtonTextDisabled],
    textDimmedDisabled = theme[ThemeKeys.pillButtonTextDisabled],
    borderDisabled = theme[ThemeKeys.pillButtonBorderDisabled],
    shortcutDisabled = theme[ThemeKeys.textDimmed],
    focusBorder = theme[ThemeKeys.pillButtonFocusBorder],
    focusOutline = theme[ThemeKeys.pillButtonFocusOutline],
    separatorDefault = theme[ThemeKeys.secondaryButtonSeparatorDefault],
    separatorDisabled = theme[ThemeKeys.secondaryButtonSeparatorDisabled]
  )

@Composable
fun ElnoviaContext.secondaryButtonColors(): ButtonColors =
  ButtonColors(
    backgroundDefault = theme[ThemeKeys.secondaryButtonBackgroundDefault],
    backgroundHovered = theme[ThemeKeys.secondaryButtonBackgroundHovered],
    backgroundPressed = theme[ThemeKeys.secondaryButtonBackgroundPressed],
    backgroundDisabled = theme[ThemeKeys.secondaryButtonBackgroundDisabled],
    textDefault = theme[ThemeKeys.secondaryButtonTextDefault],
    textHovered = theme[ThemeKeys.secondaryButtonTextHovered],
    textPressed = theme[ThemeKeys.secondaryButtonTextPressed],
    textDisabled = theme[ThemeKeys.secondaryButtonTextDisabled],
    textChecked = theme[ThemeKeys.textDimmed],
    textDimmed = theme[ThemeKeys.textDimmed],
    shortcut = theme[ThemeKeys.textDimmed],
    shortcutDisabled = theme[ThemeKeys.textDimmed],
    textDimmedDisabled = theme[ThemeKeys.secondaryButtonTextDisabled],
    borderDefault = theme[ThemeKeys.secondaryButtonBorderDefault],
    borderHovered = theme[ThemeKeys.secondaryButtonBorderHovered],
    borderPressed = theme[ThemeKeys.secondaryButtonBorderPressed],
    borderDisabled = theme[ThemeKeys.secondaryButtonBorderDisabled],
    focusBorder = theme[ThemeKeys.secondaryButtonFocusBorder],
    focusOutline = theme[ThemeKeys.secondaryButtonFocusOutline],
    separatorDefault = theme[ThemeKeys.secondaryButtonSeparatorDefault],
    separatorDisabled = theme[ThemeKeys.secondaryButtonSeparatorDisabled]
  )

// ------------------------------------------------------------
// Decorations
// ------------------------------------------------------------

private val smallButtonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 3.dp, horizontal = 10.dp),
  shape = RoundedCornerShape(6.dp),
  iconSize = 18.dp,
  iconPadding = 8.dp
)

private val buttonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 4.dp, horizontal = 12.dp),
  shape = RoundedCornerShape(6.dp),
  iconSize = 20.dp,
  iconPadding = 8.dp
)

private val largeButtonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 6.dp, horizontal = 14.dp),
  shape = RoundedCornerShape(6.dp),
  iconSize = 22.dp,
  iconPadding = 8.dp
)

private val pillButtonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 4.dp, horizontal = 12.dp),
  shape = RoundedCornerShape(20.dp),
  iconSize = 20.dp,
  iconPadding = 8.dp
)
