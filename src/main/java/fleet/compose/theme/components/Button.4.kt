package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext

val DEFAULT_BUTTON_HORIZONTAL_PADDING = JewelTheme.standardSize
val DEFAULT_BUTTON_CORNER_SIZE = CornerSize(JewelTheme.smallSize / 2)

private val buttonDecorations = ButtonDecorations(
    mainPadding = PaddingValues(horizontal = DEFAULT_BUTTON_HORIZONTAL_PADDING, vertical = 4.dp),
    borderColorFocused = null,
    indicatorSpacing = 6.dp,
    iconTextSpacing = 8.dp,
    cornerSize = DEFAULT_BUTTON_CORNER_SIZE,
    borderWidth = 2.dp,
    indicatorSize = JewelTheme.defaultIconSize,
)

private val smallButtonDecorations = ButtonDecorations(
    mainPadding = PaddingValues(horizontal = 8.dp, vertical = 3.dp),
    borderColorFocused = null,
    indicatorSpacing = 6.dp,
    iconTextSpacing = 8.dp,
    cornerSize = DEFAULT_BUTTON_CORNER_SIZE,
    borderWidth = 1.dp,
    indicatorSize = 14.dp,
)

private val largeButtonDecorations = ButtonDecorations(
    mainPadding = PaddingValues(horizontal = 10.dp, vertical = 7.dp),
    borderColorFocused = null,
    indicatorSpacing = 6.dp,
    iconTextSpacing = 8.dp,
    cornerSize = DEFAULT_BUTTON_CORNER_SIZE,
    borderWidth = 2.dp,
    indicatorSize = 16.dp,
)

@Composable
fun ElnoviaContext.primaryButtonColors(): ButtonColors = ButtonColors(
    getTheme().get(ThemeKeys.primaryButtonBackgroundDefault),
    getTheme().get(ThemeKeys.primaryButtonBackgroundHovered),
    getTheme().get(ThemeKeys.primaryButtonBackgroundPressed),
    getTheme().get(ThemeKeys.primaryButtonTextDefault),
    getTheme().get(ThemeKeys.primaryButtonTextHovered),
    getTheme().get(ThemeKeys.primaryButtonTextPressed),
    getTheme().get(ThemeKeys.primaryButtonTextDefault),
    getTheme().get(ThemeKeys.primaryButtonTextHovered),
    getTheme().get(ThemeKeys.primaryButtonTextPressed),
    getTheme().get(ThemeKeys.primaryButtonBorderDefault),
    getTheme().get(ThemeKeys.primaryButtonBorderHovered),
    getTheme().get(ThemeKeys.primaryButtonBorderPressed),
    getTheme().get(ThemeKeys.primaryButtonBackgroundDisabled),
    getTheme().get(ThemeKeys.primaryButtonTextDisabled),
    getTheme().get(ThemeKeys.primaryButtonTextDisabled),
    getTheme().get(ThemeKeys.primaryButtonBorderDisabled),
    getTheme().get(ThemeKeys.primaryButtonTextDefault),
    getTheme().get(ThemeKeys.primaryButtonFocusBorder),
    getTheme().get(ThemeKeys.primaryButtonFocusOutline),
    getTheme().get(ThemeKeys.primaryButtonSeparatorDefault),
    getTheme().get(ThemeKeys.primaryButtonSeparatorDisabled),
)

@Composable
fun ElnoviaContext.acceptButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = buttonDecorations,
    colors = acceptButtonColors(),
)

@Composable
fun ElnoviaContext.smallAcceptButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = smallButtonDecorations,
    colors = acceptButtonColors(),
)

@Composable
fun ElnoviaContext.largeAcceptButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = largeButtonDecorations,
    colors = acceptButtonColors(),
)

@Composable
fun ElnoviaContext.acceptButtonColors(): ButtonColors = ButtonColors(
    getTheme().get(ThemeKeys.positiveButtonBackgroundDefault),
    getTheme().get(ThemeKeys.positiveButtonBackgroundHovered),
    getTheme().get(ThemeKeys.positiveButtonBackgroundPressed),
    getTheme().get(ThemeKeys.positiveButtonTextDefault),
    getTheme().get(ThemeKeys.positiveButtonTextHovered),
    getTheme().get(ThemeKeys.positiveButtonTextPressed),
    getTheme().get(ThemeKeys.positiveButtonTextDefault),
    getTheme().get(ThemeKeys.positiveButtonTextHovered),
    getTheme().get(ThemeKeys.positiveButtonTextPressed),
    getTheme().get(ThemeKeys.positiveButtonBorderDefault),
    getTheme().get(ThemeKeys.positiveButtonBorderHovered),
    getTheme().get(ThemeKeys.positiveButtonBorderPressed),
    getTheme().get(ThemeKeys.positiveButtonBackgroundDisabled),
    getTheme().get(ThemeKeys.positiveButtonTextDisabled),
    getTheme().get(ThemeKeys.positiveButtonTextDisabled),
    getTheme().get(ThemeKeys.positiveButtonBorderDisabled),
    getTheme().get(ThemeKeys.positiveButtonTextDefault),
    getTheme().get(ThemeKeys.positiveButtonFocusBorder),
    getTheme().get(ThemeKeys.positiveButtonFocusOutline),
    getTheme().get(ThemeKeys.positiveButtonSeparatorDefault),
    getTheme().get(ThemeKeys.positiveButtonSeparatorDisabled),
)

@Composable
fun ElnoviaContext.WarningButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = buttonDecorations,
    colors = WarningButtonColors(),
)

@Composable
fun ElnoviaContext.SmallWarningButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = smallButtonDecorations,
    colors = WarningButtonColors(),
)

@Composable
fun ElnoviaContext.LargeWarningButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = largeButtonDecorations,
    colors = WarningButtonColors(),
)

@Composable
fun ElnoviaContext.WarningButtonColors(): ButtonColors = ButtonColors(
    getTheme().get(ThemeKeys.warningButtonBackgroundDefault),
    getTheme().get(ThemeKeys.warningButtonBackgroundHovered),
    getTheme().get(ThemeKeys.warningButtonBackgroundPressed),
    getTheme().get(ThemeKeys.warningButtonTextDefault),
    getTheme().get(ThemeKeys.warningButtonTextHovered),
    getTheme().get(ThemeKeys.warningButtonTextPressed),
    getTheme().get(ThemeKeys.warningButtonTextDefault),
    getTheme().get(ThemeKeys.warningButtonTextHovered),
    getTheme().get(ThemeKeys.warningButtonTextPressed),
    getTheme().get(ThemeKeys.warningButtonBorderDefault),
    getTheme().get(ThemeKeys.warningButtonBorderHovered),
    getTheme().get(ThemeKeys.warningButtonBorderPressed),
    getTheme().get(ThemeKeys.warningButtonBackgroundDisabled),
    getTheme().get(ThemeKeys.warningButtonTextDisabled),
    getTheme().get(ThemeKeys.warningButtonTextDisabled),
    getTheme().get(ThemeKeys.warningButtonBorderDisabled),
    getTheme().get(ThemeKeys.warningButtonTextDefault),
    getTheme().get(ThemeKeys.warningButtonFocusBorder),
    getTheme().get(ThemeKeys.warningButtonFocusOutline),
    getTheme().get(ThemeKeys.warningButtonSeparatorDefault),
    getTheme().get(ThemeKeys.warningButtonSeparatorDisabled),
)

@Composable
fun ElnoviaContext.dangerousButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = buttonDecorations,
    colors = dangerousButtonColors(),
)

@Composable
fun ElnoviaContext.largeDangerousButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = largeButtonDecorations,
    colors = dangerousButtonColors(),
)

@Composable
fun ElnoviaContext.smallDangerousButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = smallButtonDecorations,
    colors = dangerousButtonColors(),
)
