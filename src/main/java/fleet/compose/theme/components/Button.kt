package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls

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
