package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext

val buttonDecorations: ButtonDecorations
  get() = _buttonDecorations

val smallButtonDecorations: ButtonDecorations
  get() = _smallButtonDecorations

val largeButtonDecorations: ButtonDecorations
  get() = _largeButtonDecorations

val pillButtonDecorations: ButtonDecorations
  get() = _pillButtonDecorations

@Composable
public fun ElnoviaContext.toggleButtonStyle(): ToggleButtonStyle {
  return ToggleButtonStyle(buttonDecorations, ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.toggleButtonOffBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.toggleButtonOffBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.toggleButtonOffBackgroundPressed), textDefault = getTheme().get(ThemeKeys.toggleButtonOffTextDefault), textHovered = getTheme().get(ThemeKeys.toggleButtonOffTextHovered), textPressed = getTheme().get(ThemeKeys.toggleButtonOffTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.textDimmed), iconDefault = getTheme().get(ThemeKeys.textDimmed), iconDisabled = getTheme().get(ThemeKeys.textDimmed), borderDefault = getTheme().get(ThemeKeys.toggleButtonOffBorderDefault), borderHovered = getTheme().get(ThemeKeys.toggleButtonOffBorderHovered), borderPressed = getTheme().get(ThemeKeys.toggleButtonOffBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffBorderDisabled), focusOutline = getTheme().get(ThemeKeys.textDimmed), focusBorder = getTheme().get(ThemeKeys.toggleButtonOffFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.toggleButtonOffFocusOutline), separatorDefault = getTheme().get(ThemeKeys.secondaryButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.secondaryButtonSeparatorDisabled)), ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.toggleButtonOnBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.toggleButtonOnBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.toggleButtonOnBackgroundPressed), textDefault = getTheme().get(ThemeKeys.toggleButtonOnTextDefault), textHovered = getTheme().get(ThemeKeys.toggleButtonOnTextHovered), textPressed = getTheme().get(ThemeKeys.toggleButtonOnTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.textDimmed), iconDefault = getTheme().get(ThemeKeys.textDimmed), iconDisabled = getTheme().get(ThemeKeys.textDimmed), borderDefault = getTheme().get(ThemeKeys.toggleButtonOnBorderDefault), borderHovered = getTheme().get(ThemeKeys.toggleButtonOnBorderHovered), borderPressed = getTheme().get(ThemeKeys.toggleButtonOnBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnBorderDisabled), focusOutline = getTheme().get(ThemeKeys.textDimmed), focusBorder = getTheme().get(ThemeKeys.toggleButtonOnFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.toggleButtonOnFocusOutline), separatorDefault = getTheme().get(ThemeKeys.secondaryButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.secondaryButtonSeparatorDisabled)))
}

@Composable
public fun ElnoviaContext.ghostToggleButtonStyle(): ToggleButtonStyle {
  val ghostStyle = ghostButtonStyle()
  return ToggleButtonStyle(ghostStyle.decorations, ghostStyle.colors, ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.ghostButtonOnBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.ghostButtonOnBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.ghostButtonOnBackgroundPressed), textDefault = getTheme().get(ThemeKeys.ghostButtonOnTextDefault), textHovered = getTheme().get(ThemeKeys.ghostButtonOnTextHovered), textPressed = getTheme().get(ThemeKeys.ghostButtonOnTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.textDimmed), iconDefault = getTheme().get(ThemeKeys.textDimmed), iconDisabled = getTheme().get(ThemeKeys.textDimmed), borderDefault = getTheme().get(ThemeKeys.ghostButtonOnBorderDefault), borderHovered = getTheme().get(ThemeKeys.ghostButtonOnBorderHovered), borderPressed = getTheme().get(ThemeKeys.ghostButtonOnBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnBorderDisabled), focusOutline = getTheme().get(ThemeKeys.textDimmed), focusBorder = getTheme().get(ThemeKeys.ghostButtonOnFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.ghostButtonOnFocusOutline), separatorDefault = getTheme().get(ThemeKeys.secondaryButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.secondaryButtonSeparatorDisabled)))
}

@Composable
public fun ElnoviaContext.dangerousButtonColors(): ButtonColors {
  return ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.dangerousButtonBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.dangerousButtonBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.dangerousButtonBackgroundPressed), textDefault = getTheme().get(ThemeKeys.dangerousButtonTextDefault), textHovered = getTheme().get(ThemeKeys.dangerousButtonTextHovered), textPressed = getTheme().get(ThemeKeys.dangerousButtonTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.dangerousButtonTextDefault), iconDefault = getTheme().get(ThemeKeys.dangerousButtonTextHovered), iconDisabled = getTheme().get(ThemeKeys.dangerousButtonTextPressed), borderDefault = getTheme().get(ThemeKeys.dangerousButtonBorderDefault), borderHovered = getTheme().get(ThemeKeys.dangerousButtonBorderHovered), borderPressed = getTheme().get(ThemeKeys.dangerousButtonBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonBorderDisabled), focusOutline = getTheme().get(ThemeKeys.dangerousButtonTextDefault), focusBorder = getTheme().get(ThemeKeys.dangerousButtonFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.dangerousButtonFocusOutline), separatorDefault = getTheme().get(ThemeKeys.dangerousButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.dangerousButtonSeparatorDisabled))
}

@Composable
public fun ElnoviaContext.defaultColors(): ButtonStyle {
  val defStyle = buttonStyle()
  return defStyle.copy(decorations = defStyle.decorations.copy(shape = RectangleShape, horizontalPadding = 0.dp, borderWidth = 0.dp, outlineWidth = 0.dp, clip = null, gradient = null, textStyle = TextStyleKeys.default, cursor = null))
}
