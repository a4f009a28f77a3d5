package fleet.compose.theme.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import elnovia.ElnoviaContext

@Composable
fun ElnoviaContext.smallGhostButtonStyle(): ButtonStyle {
  val ghostStyle = ghostButtonStyle()
  val result = ghostStyle.decorations
    .copy(
      horizontalPadding = defaultIconSize.height + 2.dp,
      verticalPadding = defaultIconSize.height + 2.dp,
      iconSpacing = 1.dp,
      separatorInset = 1.dp,
    )
  return ghostStyle.copy(decorations = result)
}

@Composable
fun ElnoviaContext.smallGhostToggleButtonStyle(): ToggleButtonStyle {
  val ghostStyle = ghostToggleButtonStyle()
  val result = ghostStyle.decorations
    .copy(
      horizontalPadding = defaultIconSize.height + 2.dp,
      verticalPadding = defaultIconSize.height + 2.dp,
      iconSpacing = 1.dp,
      separatorInset = 1.dp,
    )
  return ghostStyle.copy(decorations = result)
}

@Composable
fun ElnoviaContext.tinyGhostButtonStyle(): ButtonStyle {
  val ghostStyle = ghostButtonStyle()
  val result = ghostStyle.decorations
    .copy(
      horizontalPadding = defaultIconSize.height,
      verticalPadding = defaultIconSize.height,
      iconSpacing = 0.dp,
      separatorInset = 0.dp,
    )
  return ghostStyle.copy(decorations = result)
}

@Composable
fun ElnoviaContext.largeGhostButtonStyle(): ButtonStyle {
  val ghostStyle = ghostButtonStyle()
  val result = ghostStyle.decorations
    .copy(
      cornerRadius = RoundedCornerShape(4.dp),
      horizontalPadding = 28.dp,
      verticalPadding = 28.dp,
      iconSpacing = 6.dp,
      separatorInset = 6.dp,
    )
  return ghostStyle.copy(decorations = result)
}

@Composable
fun ElnoviaContext.largeGhostToggleButtonStyle(): ToggleButtonStyle {
  val ghostStyle = ghostToggleButtonStyle()
  val decorations = ghostStyle.decorations
    .copy(
      cornerRadius = RoundedCornerShape(4.dp),
      horizontalPadding = 28.dp,
      verticalPadding = 28.dp,
      iconSpacing = 6.dp,
      separatorInset = 6.dp,
    )
  return ghostStyle.copy(decorations = decorations)
}

@Composable
fun ElnoviaContext.ghostButtonStyle(): ButtonStyle {
  val defColors = defaultColors()
  val defaultDecorations = defColors.decorations
    .copy(
      cornerRadius = RoundedCornerShape(2.dp),
      borderSize = Thickness.regular,
      horizontalPadding = 20.dp,
      verticalPadding = 20.dp,
      iconSpacing = 2.dp,
      separatorInset = 2.dp,
      filledSeparator = true,
    )

  return ButtonStyle(
    decorations = defaultDecorations,
    colors = ButtonColors(
      background = theme[ThemeKeys.GhostButtonOffBackgroundDefault],
      backgroundHovered = theme[ThemeKeys.GhostButtonOffBackgroundHovered],
      backgroundPressed = theme[ThemeKeys.GhostButtonOffBackgroundPressed],
      foreground = theme[ThemeKeys.GhostButtonOffTextDefault],
      foregroundHovered = theme[ThemeKeys.GhostButtonOffTextHovered],
      foregroundPressed = theme[ThemeKeys.GhostButtonOffTextPressed],
      hintText = theme[ThemeKeys.TextDimmed],
      hintTextHovered = theme[ThemeKeys.TextDimmed],
      hintTextPressed = theme[ThemeKeys.TextDimmed],
      border = theme[ThemeKeys.GhostButtonOffBorderDefault],
      borderHovered = theme[ThemeKeys.GhostButtonOffBorderHovered],
      borderPressed = theme[ThemeKeys.GhostButtonOffBorderPressed],
      disabledBackground = theme[ThemeKeys.GhostButtonOffBackgroundDisabled],
      disabledForeground = theme[ThemeKeys.GhostButtonOffTextDisabled],
      disabledForegroundSecondary = theme[ThemeKeys.GhostButtonOffTextDisabled],
      disabledBorder = theme[ThemeKeys.GhostButtonOffBorderDisabled],
      disabledHintText = theme[ThemeKeys.TextDimmed],
      focusedBorder = theme[ThemeKeys.GhostButtonOffFocusBorder],
      focusedOuterBorder = theme[ThemeKeys.GhostButtonOffFocusOutline],
      separator = theme[ThemeKeys.SecondaryButtonSeparatorDefault],
      separatorDisabled = theme[ThemeKeys.SecondaryButtonSeparatorDisabled],
    ),
  )
}

@Composable
fun ElnoviaContext.dimmedGhostButtonStyle(): ButtonStyle {
  val defColors = ghostButtonStyle()
  return defColors.copy(
    decorations = defColors.decorations.copy(
      imageResourceFilters = mapOf("icon" to theme[ThemeKeys.TextDimmed]),
    )
  )
}

// Picks the colors for a button state; while focused, the border uses the focused border color.
fun buttonColors(
  buttonState: ButtonState,
  focusState: FocusState?,
  colors: ButtonColors,
): Colors = when (buttonState) {
  ButtonState.Disabled -> {
    Colors(
      background = colors.disabledBackground,
      foreground = colors.disabledForeground,
      hintText = colors.disabledHintText,
      border = colors.disabledBorder,
      outerBorder = colors.focusedOuterBorder,
    )
  }
  ButtonState.Active -> {
    Colors(
      background = colors.background,
      foreground = colors.foreground,
      hintText = colors.hintText,
      border = if (focusState?.isFocused == true) colors.focusedBorder else colors.border,
      outerBorder = colors.focusedOuterBorder,
    )
  }
  ButtonState.Hovered -> {
    Colors(
      background = colors.backgroundHovered,
      foreground = colors.foregroundHovered,
      hintText = colors.hintTextHovered,
      border = if (focusState?.isFocused == true) colors.focusedBorder else colors.borderHovered,
      outerBorder = colors.focusedOuterBorder,
    )
  }
  ButtonState.Pressed -> {
    Colors(
      background = colors.backgroundPressed,
      foreground = colors.foregroundPressed,
      hintText = colors.hintTextPressed,
      border = if (focusState?.isFocused == true) colors.focusedBorder else colors.borderPressed,
      outerBorder = colors.focusedOuterBorder,
    )
  }
}
