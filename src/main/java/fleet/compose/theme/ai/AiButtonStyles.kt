/*
 * Builds button styles for AI-themed controls. Each style takes a base style from the shared
 * button components and swaps in colors looked up through theme. Two private builders produce the
 * colors: one reads the aiButton keys and the other reads the aiButtonRecipe keys, and the public
 * style functions call whichever one they need. Every function is composable and an extension on
 * ElnoviaContext, and each call builds a fresh ButtonColors without keeping any state between
 * calls.
 */
package fleet.compose.theme.ai

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import fleet.compose.theme.theme
import fleet.compose.theme.components.ButtonColors
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.buttonDecorations
import fleet.compose.theme.components.buttonStyle
import fleet.compose.theme.components.largeButtonStyle
import fleet.compose.theme.keys.ThemeKeys

import elnovia.ElnoviaContext

@Composable
fun ElnoviaContext.aiButtonStyle(): ButtonStyle {
    val base = buttonStyle()
    // Only the colors are replaced, so size and decorations stay as buttonStyle() returns them.
    return base.copy(colors = aiButtonColors())
}

@Composable
fun ElnoviaContext.AiSplitButtonStyle(): ButtonStyle {
    // Builds a new ButtonStyle from buttonDecorations instead of copying buttonStyle(), so only
    // decorations and colors are set explicitly here.
    val base = buttonDecorations
    // Overrides focusBorderWithin with the split-specific key, replacing the aiButtonFocusRing
    // value from aiButtonColors, and keeps every other color the same as in aiButtonStyle.
    return ButtonStyle(
        decorations = base,
        colors = aiButtonColors().copy(
            focusBorderWithin = theme[AiThemeKeys.aiButtonSplitFocusBorder],
        ),
    )
}

@Composable
fun ElnoviaContext.aiLargeButtonStyle(): ButtonStyle {
    val base = largeButtonStyle()
    return base.copy(colors = aiButtonColors())
}

@Composable
fun ElnoviaContext.aiLargeSquareButtonStyle(): ButtonStyle {
    val base = largeButtonStyle()
    // The corner radius follows the base height, so a 32.dp-tall button gets a 32.dp radius. The
    // border is fixed at 1.dp whatever the base border size is.
    return base.copy(
        decorations = base.decorations.copy(
            borderRadius = base.decorations.height,
            borderSize = 1.dp
        ),
        colors = aiButtonColors(),
    )
}

/**
 * Shortcut colors use the general textDimmed key in every state, so shortcut hints look the same
 * as on ordinary buttons. disabledTextHovered reuses the disabled text key, so hovering a disabled
 * button does not change its text color.
 */
@Composable
private fun ElnoviaContext.aiButtonColors(): ButtonColors = ButtonColors(
    default = theme[AiThemeKeys.aiButtonBackgroundDefault],
    hovered = theme[AiThemeKeys.aiButtonBackgroundHovered],
    pressed = theme[AiThemeKeys.aiButtonBackgroundPressed],
    text = theme[AiThemeKeys.aiButtonTextDefault],
    textHovered = theme[AiThemeKeys.aiButtonTextHovered],
    textPressed = theme[AiThemeKeys.aiButtonTextPressed],
    shortcut = theme[ThemeKeys.textDimmed],
    shortcutHovered = theme[ThemeKeys.textDimmed],
    shortcutPressed = theme[ThemeKeys.textDimmed],
    border = theme[AiThemeKeys.aiButtonBorderDefault],
    borderHovered = theme[AiThemeKeys.aiButtonBorderHovered],
    borderPressed = theme[AiThemeKeys.aiButtonBorderPressed],
    disabledBackground = theme[AiThemeKeys.aiButtonBackgroundDisabled],
    disabledText = theme[AiThemeKeys.aiButtonTextDisabled],
    disabledTextHovered = theme[AiThemeKeys.aiButtonTextDisabled],
    disabledBorder = theme[AiThemeKeys.aiButtonBorderDisabled],
    disabledShortcut = theme[ThemeKeys.textDimmed],
    focusBorder = theme[AiThemeKeys.aiButtonFocusBorder],
    focusBorderWithin = theme[AiThemeKeys.aiButtonFocusRing],
    separator = theme[AiThemeKeys.aiButtonSeparatorDefault],
    separatorDisabled = theme[AiThemeKeys.aiButtonSeparatorDisabled],
)

/**
 * The recipe styles differ from the plain AI styles only in their colors. The base sizes and
 * decorations come through unchanged.
 */
@Composable
fun ElnoviaContext.aiRecipeStyle(): ButtonStyle {
    val base = buttonStyle()
    return base.copy(colors = aiRecipeColors())
}

@Composable
fun ElnoviaContext.aiLargeRecipeStyle(): ButtonStyle {
    val base = largeButtonStyle()
    return base.copy(colors = aiRecipeColors())
}

/**
 * Unlike aiButtonColors, shortcut hints here reuse the recipe default text color in all states,
 * disabled included. Separators share the plain AI separator keys.
 */
@Composable
private fun ElnoviaContext.aiRecipeColors(): ButtonColors = ButtonColors(
    default = theme[AiThemeKeys.aiButtonRecipeBackgroundDefault],
    hovered = theme[AiThemeKeys.aiButtonRecipeBackgroundHovered],
    pressed = theme[AiThemeKeys.aiButtonRecipeBackgroundPressed],
    text = theme[AiThemeKeys.aiButtonRecipeTextDefault],
    textHovered = theme[AiThemeKeys.aiButtonRecipeTextHovered],
    textPressed = theme[AiThemeKeys.aiButtonRecipeTextPressed],
    shortcut = theme[AiThemeKeys.aiButtonRecipeTextDefault],
    shortcutHovered = theme[AiThemeKeys.aiButtonRecipeTextDefault],
    shortcutPressed = theme[AiThemeKeys.aiButtonRecipeTextDefault],
    border = theme[AiThemeKeys.aiButtonRecipeBorderDefault],
    borderHovered = theme[AiThemeKeys.aiButtonRecipeBorderHovered],
    borderPressed = theme[AiThemeKeys.aiButtonRecipeBorderPressed],
    disabledBackground = theme[AiThemeKeys.aiButtonRecipeBackgroundDisabled],
    disabledText = theme[AiThemeKeys.aiButtonRecipeTextDisabled],
    disabledTextHovered = theme[AiThemeKeys.aiButtonRecipeTextDisabled],
    disabledBorder = theme[AiThemeKeys.aiButtonRecipeBorderDisabled],
    disabledShortcut = theme[AiThemeKeys.aiButtonRecipeTextDefault],
    focusBorder = theme[AiThemeKeys.aiButtonRecipeFocusBorder],
    focusBorderWithin = theme[AiThemeKeys.aiButtonRecipeFocusOutline],
    separator = theme[AiThemeKeys.aiButtonSeparatorDefault],
    separatorDisabled = theme[AiThemeKeys.aiButtonSeparatorDisabled],
)
