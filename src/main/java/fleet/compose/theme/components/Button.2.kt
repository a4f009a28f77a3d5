package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.theme.Analytics
import fleet.compose.theme.Analytics.ComponentType
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.core.accessibleButton
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls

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
    buttonInteractivity(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        analyticsMetadata = analyticsMetadata,
        contentBuilder = buttonContent(style, contentBuilder),
    )
}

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
    buttonInteractivity(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        analyticsMetadata = analyticsMetadata,
        contentBuilder = toggleButtonContent(selected, style, contentBuilder),
    )
}

/** A button that opens a menu with actions */
@Composable
fun ElnoviaContext.MenuButton(
    text: String,
    style: ButtonStyle = buttonStyle(),
    enabled: Boolean = true,
    menuActions: List<MenuItem>,
) {
    val modifier = Modifier.borderAndBackground(style, enabled)
    SimpleMenuButton(text, style, enabled, menuActions, modifier)
}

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
