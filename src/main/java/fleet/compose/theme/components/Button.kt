/*
 * Builds themed buttons on ElnoviaContext: each named variant picks a ButtonStyle and passes its
 * arguments to a Button or ToggleButton overload. A ButtonStyle pairs a ButtonDecorations, which
 * sets padding, shape and icon size, with a ButtonColors that reads theme keys each time it is
 * composed, so theme changes reach the next recomposition. The base Button and ToggleButton wrap
 * buttonInteractivity in accessibleButton and hand it a content builder that applies the style.
 * Toggle buttons hold no selection state of their own; the caller passes selected and must change
 * it from onClick. The two file annotations put these top-level functions on the JVM class
 * ButtonKt, which other files annotated the same way can share.
 */
@file:JvmName("ButtonKt")
@file:JvmMultifileClass

package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls
import fleet.compose.theme.Analytics
import fleet.compose.theme.Analytics.ComponentType
import elnovia.ui.core.accessibleButton
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.compose.theme.getTheme

/**
 * Large accept variant: largeAcceptButtonStyle pairs largeButtonDecorations with
 * acceptButtonColors, so it differs from AcceptButton only in size. Every parameter except style
 * goes through unchanged.
 */
@Composable
fun ElnoviaContext.LargeAcceptButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = largeAcceptButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Regular-size accept button. acceptButtonStyle uses buttonDecorations and the colors read from
 * the positiveButton theme keys.
 */
@Composable
fun ElnoviaContext.AcceptButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = acceptButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Small accept button. Only the decorations differ from AcceptButton (smallButtonDecorations); the
 * colors are the same acceptButtonColors.
 */
@Composable
fun ElnoviaContext.SmallAcceptButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = smallAcceptButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Large warning button. LargeWarningButtonStyle combines largeButtonDecorations with
 * WarningButtonColors.
 */
@Composable
fun ElnoviaContext.LargeWarningButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = LargeWarningButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Regular-size warning button. WarningButtonStyle uses buttonDecorations and the warningButton
 * theme keys.
 */
@Composable
fun ElnoviaContext.WarningButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = WarningButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Small warning button. Its colors match WarningButton; only smallButtonDecorations changes the
 * padding and icon size.
 */
@Composable
fun ElnoviaContext.SmallWarningButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = SmallWarningButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Regular-size dangerous button. dangerousButtonStyle pairs buttonDecorations with
 * dangerousButtonColors.
 */
@Composable
fun ElnoviaContext.DangerousButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = dangerousButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Large dangerous button. It uses largeDangerousButtonStyle, that is largeButtonDecorations with
 * dangerousButtonColors.
 */
@Composable
fun ElnoviaContext.LargeDangerousButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = largeDangerousButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Small dangerous button. It uses smallDangerousButtonStyle, that is smallButtonDecorations with
 * dangerousButtonColors.
 */
@Composable
fun ElnoviaContext.SmallDangerousButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit
) =
    Button(
        modifier = modifier,
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        style = smallDangerousButtonStyle(),
        enabled = enabled,
        hintText = hintText,
        onClick = onClick)

/**
 * Text toggle with the default toggleButtonStyle and no modifier parameter. It passes its
 * selection as isSelected to the private ToggleButton below, which then calls the public text
 * overload with selected, so the button draws whatever state the caller passes in.
 */
@Composable
fun ElnoviaContext.ToggleButton(
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    selected: Boolean,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) =
    ToggleButton(
        text = text,
        iconKey = iconKey,
        iconSide = iconSide,
        hintText = hintText,
        style = toggleButtonStyle(),
        isSelected = selected,
        enabled = enabled,
        onClick = onClick,
    )

/**
 *  Simple button with more flexible content (foreground and background colors, focus handling)
 *
 * 1. If you provide [style] it will override all the visual styling of the button
 * 2. You can use [contentBuilder] to show any content inside the button (icons, text)
 *
 * Example
 *
 * ```
 *
 * // default look
 * Button(
 *   onClick = { },
 *   contentBuilder = { colors ->
 *      Text("Ok")
 *   }
 * )
 *
 * // custom appearence
 * Button(
 *   style = customButtonStyle(),
 *   onClick = { },
 *   contentBuilder = { colors ->
 *      Text("Ok", color = colors.foreground)
 *   }
 * ),
 *
 *  // custom content
 *  Button(
 *    onClick = { }
 *    contentBuilder = { colors ->
 *       Row {
 *          Text("Ok")
 *          Icon(ThemeIconKeys.CheckMark)
 *       }
 *    }
 *  )
 * ```
 *
 * @param onClick - handler for onClick events
 * @param modifier - modifier that will be applied to the button itself (this should mostly used for layout)
 * @param enabled - when set to false the button is not clickable
 * @param analyticsMetadata - customize the analytics for this button (like using custom category)
 * @param contentBuilder - put your real custom stuff here
 *
 */
@Composable
fun ElnoviaContext.Button(
    onClick: HandlerScope.() -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle = buttonStyle(),
    enabled: Boolean = true,
    analyticsMetadata: Analytics.Metadata = Analytics.Metadata(ComponentType.Button, null),
    contentBuilder: @Composable ElnoviaContext.(Colors) -> Unit,
) = accessibleButton(onClick = onClick) {
    // The same onClick reaches both accessibleButton and buttonInteractivity. buttonContent(style,
    // contentBuilder) wraps the caller's content so that it draws with the style's colors. If you
    // replace the handler, change it in both places so they stay in step.
    buttonInteractivity(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        analyticsMetadata = analyticsMetadata,
        contentBuilder = buttonContent(style, contentBuilder),
    )
}

/** [Button] whose [onClick] runs in the context that composed it */
@JvmName("ContextClickButton")
@Composable
fun ElnoviaContext.Button(
    onClick: ElnoviaContext.() -> Unit,
    style: ButtonStyle,
    enabled: Boolean,
    analyticsMetadata: Analytics.Metadata,
    contentBuilder: @Composable ElnoviaContext.(Colors) -> Unit,
) {
    // Inside the lambda below, the receiver is HandlerScope, so this would no longer be the
    // ElnoviaContext. Capturing it here lets onClick run against the context that composed the
    // button.
    val context = this
    // The arguments are positional and match the first Button overload, whose second parameter is
    // Modifier. Passing the empty Modifier means this variant applies no layout modifier of its
    // own.
    Button({ context.onClick() }, Modifier, style, enabled, analyticsMetadata, contentBuilder)
}

/**
 * Toggle whose icon is required and whose text is optional, so it can be icon-only. It draws
 * SimpleButtonContent from the style's decorations and the state colors that the base ToggleButton
 * supplies.
 */
@Composable
fun ElnoviaContext.ToggleButton(
    iconKey: ThemeKey<String>,
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title)
    text: String? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    style: ToggleButtonStyle = toggleButtonStyle(),
    selected: Boolean,
    enabled: Boolean = true,
    analyticsMetadata: Analytics.Metadata = Analytics.Metadata(ComponentType.ToggleButton, null),
    onClick: HandlerScope.() -> Unit,
) {

    // While the toggle is selected, the hint uses the main foreground color so that it stays
    // readable on the selected background; otherwise it uses colors.hintText. For example, with
    // selected = true, hintForeground and foreground are the same color.
    ToggleButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        style = style,
        enabled = enabled,
        analyticsMetadata = analyticsMetadata
    ) { colors ->
        SimpleButtonContent(
            text = text,
            textStyle = style.decorations.textStyle,
            textFeatureSettings = style.decorations.fontFeatures,
            iconKey = iconKey,
            iconSide = iconSide,
            hintText = hintText,
            iconSize = style.decorations.iconSize,
            alignment = style.decorations.alignment,
            iconPalette = style.decorations.iconPalette,
            foreground = colors.foreground,
            hintForeground = if (selected) colors.foreground else colors.hintText,
        )
    }
}

/**
 * Toggle whose text comes first and may be null, with an optional icon. Its body matches the
 * icon-first overload above, so a change to the content of one should usually be made in the other
 * as well.
 */
@Composable
fun ElnoviaContext.ToggleButton(
    @Nls(capitalization = Nls.Capitalization.Title)
    text: String?,
    modifier: Modifier = Modifier,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    style: ToggleButtonStyle = toggleButtonStyle(),
    selected: Boolean,
    enabled: Boolean = true,
    analyticsMetadata: Analytics.Metadata = Analytics.Metadata(ComponentType.ToggleButton, null),
    onClick: HandlerScope.() -> Unit,
) {

    // Same content mapping as the icon-first toggle: the text style, font features, icon size,
    // alignment and palette all come from style.decorations, and the hint color follows the
    // selection in the same way.
    ToggleButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        style = style,
        enabled = enabled,
        analyticsMetadata = analyticsMetadata
    ) { colors ->
        SimpleButtonContent(
            text = text,
            textStyle = style.decorations.textStyle,
            textFeatureSettings = style.decorations.fontFeatures,
            iconKey = iconKey,
            iconSide = iconSide,
            hintText = hintText,
            iconSize = style.decorations.iconSize,
            alignment = style.decorations.alignment,
            iconPalette = style.decorations.iconPalette,
            foreground = colors.foreground,
            hintForeground = if (selected) colors.foreground else colors.hintText,
        )
    }
}

/**
 * Base toggle. selected reaches only toggleButtonContent and never buttonInteractivity, so clicks
 * are handled the same way in both states. The toggle changes only when the caller recomposes it
 * with a new selected value.
 */
@Composable
fun ElnoviaContext.ToggleButton(
    selected: Boolean,
    onClick: HandlerScope.() -> Unit,
    modifier: Modifier = Modifier,
    style: ToggleButtonStyle = toggleButtonStyle(),
    enabled: Boolean = true,
    analyticsMetadata: Analytics.Metadata = Analytics.Metadata(ComponentType.ToggleButton, null),
    contentBuilder: @Composable ElnoviaContext.(Colors) -> Unit,
) = accessibleButton(onClick = onClick) {
    // As in the base Button, one onClick feeds both accessibleButton and buttonInteractivity. The
    // toggle differs only in the content builder it passes.
    buttonInteractivity(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        analyticsMetadata = analyticsMetadata,
        contentBuilder = toggleButtonContent(selected, style, contentBuilder),
    )
}

/**
 * Primary colors with the focus outline replaced by the split-specific theme key. The decorations
 * are the regular buttonDecorations.
 */
@Composable
fun ElnoviaContext.PrimarySplitButtonStyle(): ButtonStyle {
  // copy keeps every primary color and swaps only focusOutline, so the other states look the same
  // as a plain primary button.
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = primaryButtonColors().copy(
      focusOutline = theme[ThemeKeys.primaryButtonSplitFocusBorder]
    )
  )
}

/**
 * Secondary colors, with the split-specific focus outline from secondaryButtonSplitFocusBorder.
 */
@Composable
fun ElnoviaContext.SecondarySplitButtonStyle(): ButtonStyle {
  // Only focusOutline changes; the background, text, border and separator colors stay those of
  // secondaryButtonColors.
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = secondaryButtonColors().copy(
      focusOutline = theme[ThemeKeys.secondaryButtonSplitFocusBorder]
    )
  )
}

/**
 * Dangerous-colored split style. It follows the same copy pattern as the primary and secondary
 * split styles.
 */
@Composable
fun ElnoviaContext.DangerousSplitButtonStyle(): ButtonStyle {
  // dangerousButtonColors gives the base set, and only its focusOutline is taken from
  // dangerousButtonSplitFocusBorder.
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = dangerousButtonColors().copy(
      focusOutline = theme[ThemeKeys.dangerousButtonSplitFocusBorder]
    )
  )
}

/**
 * Warning-colored split style, at regular size.
 */
@Composable
fun ElnoviaContext.WarningSplitButtonStyle(): ButtonStyle {
  // WarningButtonColors, with focusOutline replaced by the warning split focus key.
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = WarningButtonColors().copy(
      focusOutline = theme[ThemeKeys.warningButtonSplitFocusBorder],
    )
  )
}

/**
 * Split style built on the accept colors. The key names say positive because acceptButtonColors
 * reads the positiveButton keys.
 */
@Composable
fun ElnoviaContext.PositiveSplitButtonStyle(): ButtonStyle {
  // Starts from acceptButtonColors and swaps in positiveButtonSplitFocusBorder for the focus
  // outline.
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = acceptButtonColors().copy(
      focusOutline = theme[ThemeKeys.positiveButtonSplitFocusBorder],
    )
  )
}

/**
 * Regular-size primary style. The small and large primary styles below change only the
 * decorations.
 */
@Composable
fun ElnoviaContext.primaryButtonStyle(): ButtonStyle {
  // Regular decorations with the primaryButton theme colors.
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = primaryButtonColors()
  )
}

/**
 * Default style for Button and MenuButton when no style is given: regular size with the secondary
 * colors.
 */
@Composable
fun ElnoviaContext.buttonStyle(): ButtonStyle {
  // secondaryButtonColors reads the secondaryButton keys by name.
  return ButtonStyle(
    decorations = buttonDecorations,
    colors = secondaryButtonColors()
  )
}

/**
 * Small primary style: the primary colors with smallButtonDecorations.
 */
@Composable
fun ElnoviaContext.smallPrimaryButtonStyle(): ButtonStyle {
  // Only the decorations differ from primaryButtonStyle.
  return ButtonStyle(
    decorations = smallButtonDecorations,
    colors = primaryButtonColors()
  )
}

/**
 * Small secondary style: the same secondary colors as buttonStyle, with the small decorations.
 */
@Composable
fun ElnoviaContext.smallButtonStyle(): ButtonStyle {
  // Pairs smallButtonDecorations with secondaryButtonColors.
  return ButtonStyle(
    decorations = smallButtonDecorations,
    colors = secondaryButtonColors()
  )
}

/**
 * Large primary style.
 */
@Composable
fun ElnoviaContext.largePrimaryButtonStyle(): ButtonStyle {
  // largeButtonDecorations with primaryButtonColors.
  return ButtonStyle(
    decorations = largeButtonDecorations,
    colors = primaryButtonColors()
  )
}

/**
 * Large secondary style.
 */
@Composable
fun ElnoviaContext.largeButtonStyle(): ButtonStyle {
  // largeButtonDecorations with secondaryButtonColors.
  return ButtonStyle(
    decorations = largeButtonDecorations,
    colors = secondaryButtonColors()
  )
}

/**
 * Pill style, with its own decorations and its own colors.
 */
@Composable
fun ElnoviaContext.pillButtonStyle(): ButtonStyle {
  // Uses pillButtonDecorations rather than any of the size decorations, together with
  // pillButtonColors.
  return ButtonStyle(
    decorations = pillButtonDecorations,
    colors = pillButtonColors()
  )
}

/**
 * Pill colors are passed by name. textChecked, textDimmed, shortcut and shortcutDisabled all read
 * the shared textDimmed key. textDimmedDisabled reuses pillButtonTextDisabled, and both separator
 * colors come from the secondaryButton keys, so changing those secondary keys also changes pills.
 */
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

/**
 * Secondary colors are passed by name, so the order of the arguments does not matter. Checked,
 * dimmed and shortcut text read the shared textDimmed key, and textDimmedDisabled uses the
 * secondary disabled-text key.
 */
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

private val paddedSmallButtonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 3.dp, horizontal = 10.dp),
  shape = RoundedCornerShape(6.dp),
  iconSize = 18.dp,
  iconPadding = 8.dp
)

/**
 * Regular padded decorations: 4dp of vertical padding adds 8dp to the content height (4dp top and
 * 4dp bottom). There is 12dp on each side, a 6dp corner radius and 20dp icons.
 */
private val paddedButtonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 4.dp, horizontal = 12.dp),
  shape = RoundedCornerShape(6.dp),
  iconSize = 20.dp,
  iconPadding = 8.dp
)

/**
 * Large padded decorations: 6dp vertical and 14dp horizontal padding with 22dp icons. The corner
 * radius and icon padding are the same as the regular and small sets.
 */
private val paddedLargeButtonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 6.dp, horizontal = 14.dp),
  shape = RoundedCornerShape(6.dp),
  iconSize = 22.dp,
  iconPadding = 8.dp
)

/**
 * Pill decorations: the padding and icon size of the regular set, but with a 20dp corner radius,
 * which gives the rounded pill outline.
 */
private val paddedPillButtonDecorations: ButtonDecorations = ButtonDecorations(
  padding = PaddingValues(vertical = 4.dp, horizontal = 12.dp),
  shape = RoundedCornerShape(20.dp),
  iconSize = 20.dp,
  iconPadding = 8.dp
)

/**
 * Public default horizontal padding, taken from JewelTheme.standardSize.
 * indicatorButtonDecorations uses it.
 */
val DEFAULT_BUTTON_HORIZONTAL_PADDING = JewelTheme.standardSize
/**
 * The corner size is half of JewelTheme.smallSize. All three indicator decoration sets share it.
 */
val DEFAULT_BUTTON_CORNER_SIZE = CornerSize(JewelTheme.smallSize / 2)

/**
 * Regular indicator decorations: default horizontal padding with 4dp vertical, a 2dp border, no
 * separate focused border color, and an indicator sized to the default icon size.
 */
private val indicatorButtonDecorations = ButtonDecorations(
    mainPadding = PaddingValues(horizontal = DEFAULT_BUTTON_HORIZONTAL_PADDING, vertical = 4.dp),
    borderColorFocused = null,
    indicatorSpacing = 6.dp,
    iconTextSpacing = 8.dp,
    cornerSize = DEFAULT_BUTTON_CORNER_SIZE,
    borderWidth = 2.dp,
    indicatorSize = JewelTheme.defaultIconSize,
)

/**
 * Small indicator decorations: 8dp by 3dp padding, a 1dp border and a 14dp indicator. The spacing
 * and corner values are the same as the regular set.
 */
private val indicatorSmallButtonDecorations = ButtonDecorations(
    mainPadding = PaddingValues(horizontal = 8.dp, vertical = 3.dp),
    borderColorFocused = null,
    indicatorSpacing = 6.dp,
    iconTextSpacing = 8.dp,
    cornerSize = DEFAULT_BUTTON_CORNER_SIZE,
    borderWidth = 1.dp,
    indicatorSize = 14.dp,
)

/**
 * Large indicator decorations: 10dp by 7dp padding, a 2dp border and a 16dp indicator.
 */
private val indicatorLargeButtonDecorations = ButtonDecorations(
    mainPadding = PaddingValues(horizontal = 10.dp, vertical = 7.dp),
    borderColorFocused = null,
    indicatorSpacing = 6.dp,
    iconTextSpacing = 8.dp,
    cornerSize = DEFAULT_BUTTON_CORNER_SIZE,
    borderWidth = 2.dp,
    indicatorSize = 16.dp,
)

/**
 * The arguments are positional, so each key's role depends on the order of the ButtonColors
 * constructor parameters, and reordering a line changes which state gets that color. The text
 * default, hovered and pressed keys are each passed twice, and primaryButtonTextDefault appears a
 * third time further down.
 */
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

/**
 * Regular accept style: buttonDecorations with the positive-keyed colors.
 */
@Composable
fun ElnoviaContext.acceptButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = buttonDecorations,
    colors = acceptButtonColors(),
)

/**
 * Small accept style; SmallAcceptButton uses it.
 */
@Composable
fun ElnoviaContext.smallAcceptButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = smallButtonDecorations,
    colors = acceptButtonColors(),
)

/**
 * Large accept style; LargeAcceptButton uses it.
 */
@Composable
fun ElnoviaContext.largeAcceptButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = largeButtonDecorations,
    colors = acceptButtonColors(),
)

/**
 * Same positional layout as primaryButtonColors, with positiveButton keys in each slot. Keep the
 * order the same as in the primary and warning builders so that each state maps to the same slot.
 */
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

/**
 * Regular warning style. The capitalized name is how WarningButton and WarningSplitButtonStyle
 * refer to it.
 */
@Composable
fun ElnoviaContext.WarningButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = buttonDecorations,
    colors = WarningButtonColors(),
)

/**
 * Small warning style with smallButtonDecorations.
 */
@Composable
fun ElnoviaContext.SmallWarningButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = smallButtonDecorations,
    colors = WarningButtonColors(),
)

/**
 * Large warning style with largeButtonDecorations.
 */
@Composable
fun ElnoviaContext.LargeWarningButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = largeButtonDecorations,
    colors = WarningButtonColors(),
)

/**
 * Positional warning colors, in the same order as the primary and accept builders, reading the
 * warningButton keys.
 */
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

/**
 * Regular dangerous style; DangerousButton uses it.
 */
@Composable
fun ElnoviaContext.dangerousButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = buttonDecorations,
    colors = dangerousButtonColors(),
)

/**
 * Large dangerous style; LargeDangerousButton uses it.
 */
@Composable
fun ElnoviaContext.largeDangerousButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = largeButtonDecorations,
    colors = dangerousButtonColors(),
)

/**
 * Small dangerous style; SmallDangerousButton uses it.
 */
@Composable
fun ElnoviaContext.smallDangerousButtonStyle(): ButtonStyle = ButtonStyle(
    decorations = smallButtonDecorations,
    colors = dangerousButtonColors(),
)

/** [ToggleButton] with the selection named [isSelected]. */
@Composable
private fun ElnoviaContext.ToggleButton(
    text: String,
    iconKey: ThemeKey<String>?,
    iconSide: IconSide,
    hintText: String?,
    style: ToggleButtonStyle,
    isSelected: Boolean,
    enabled: Boolean,
    onClick: HandlerScope.() -> Unit,
) = ToggleButton(text = text, iconKey = iconKey, iconSide = iconSide, hintText = hintText, style = style, selected = isSelected, enabled = enabled, onClick = onClick)

/** A button that opens a menu with actions */
@Composable
fun ElnoviaContext.MenuButton(
    text: String,
    style: ButtonStyle = buttonStyle(),
    enabled: Boolean = true,
    menuActions: List<MenuItem>,
) {
    // The border and background come from the style and the enabled flag, so a disabled menu
    // button is drawn with the style's disabled colors.
    val modifier = Modifier.borderAndBackground(style, enabled)
    // The arguments are positional: text, style, enabled, the menu items and the modifier built
    // above.
    SimpleMenuButton(text, style, enabled, menuActions, modifier)
}

/**
 * Primary split button with its style fixed to PrimarySplitButtonStyle. popupExclusivityGroupId
 * defaults to 0 and the analytics default to the SplitButton component type; both go to
 * SplitButton unchanged.
 */
@Composable
private fun ElnoviaContext.PrimarySplitButton(
    text: String,
    enabled: Boolean,
    analyticsMetadata: Analytics.Metadata = Analytics.Metadata(ComponentType.SplitButton),
    menuActions: List<MenuItem>,
    popupExclusivityGroupId: Int = 0,
    onClick: HandlerScope.() -> Unit,
) = SplitButton(
    text = text,
    enabled = enabled,
    analyticsMetadata = analyticsMetadata,
    menuActions = menuActions,
    style = PrimarySplitButtonStyle(),
    popupExclusivityGroupId = popupExclusivityGroupId,
    onClick = onClick,
)
