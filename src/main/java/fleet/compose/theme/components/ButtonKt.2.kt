package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.theme.Analytics
import fleet.compose.theme.markTestSubtree
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls

@Composable
fun ElnoviaContext.GhostButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  style: ButtonStyle? = null,
  onClick: HandlerScope.() -> Unit
) {
  val buttonStyle = style ?: ghostButtonStyle().let { theme ->
    if (enabled) {
      // By default disable font features for ghost buttons.
      // To override this behaviour on a case by case basis pass a custom style to this function
      theme.copy(decorations = theme.decorations.copy(fontFeatures = emptyMap()))
    }
    else theme
  }

  Button(
    modifier = modifier,
    style = buttonStyle,
    text = text,
    iconKey = iconKey,
    enabled = enabled,
    onClick = onClick
  )
}

@Composable
fun ElnoviaContext.GhostToggleButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  selected: Boolean,
  enabled: Boolean = true,
  onClick: HandlerScope.() -> Unit
) {
  ToggleButton(
    style = ghostToggleButtonStyle(),
    text = text,
    iconKey = iconKey,
    selected = selected,
    enabled = enabled,
    onClick = onClick
  )
}

@Composable
fun ElnoviaContext.LargeGhostButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  style: ButtonStyle? = null,
  onClick: HandlerScope.() -> Unit
) {
  val buttonStyle = style ?: largeGhostButtonStyle()

  Button(
    modifier = modifier,
    style = buttonStyle,
    text = text,
    iconKey = iconKey,
    enabled = enabled,
    onClick = onClick
  )

}

@Composable
fun ElnoviaContext.LargeGhostToggleButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  selected: Boolean,
  enabled: Boolean = true,
  onClick: HandlerScope.() -> Unit
) {
  val theme = largeGhostToggleButtonStyle()

  ToggleButton(
    style = theme,
    text = text,
    iconKey = iconKey,
    selected = selected,
    enabled = enabled,
    onClick = onClick
  )
}

@Deprecated("Small ghost button is obsolete, use ghost buttons instead")
@Composable
fun ElnoviaContext.SmallGhostButton(
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  iconKey: ThemeKey<String>? = null,
  enabled: Boolean = true,
  onClick: HandlerScope.() -> Unit
) {
  val theme = smallGhostButtonStyle()
  val buttonStyle = if (enabled) {
    // By default disable font features for ghost buttons.
    theme.copy(decorations = theme.decorations.copy(fontFeatures = emptyMap()))
  }
  else theme

  Button(
    text = text,
    iconKey = iconKey,
    style = buttonStyle,
    enabled = enabled,
    onClick = onClick
  )

}

@Composable
fun ElnoviaContext.SmallGhostToggleButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  selected: Boolean,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  onClick: HandlerScope.() -> Unit
) {
  val theme = smallGhostToggleButtonStyle()

  ToggleButton(
    text = text,
    modifier = modifier,
    iconKey = iconKey,
    style = theme,
    selected = selected,
    enabled = enabled,
    onClick = onClick
  )
}

@Deprecated("Tiny ghost button is obsolete, use ghost buttons instead")
@Composable
fun ElnoviaContext.TinyGhostButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  enabled: Boolean = true,
  onClick: HandlerScope.() -> Unit
) {
  val theme = tinyGhostButtonStyle()
  val buttonStyle = if (enabled) {
    // By default disable font features for ghost buttons.
    theme.copy(decorations = theme.decorations.copy(fontFeatures = emptyMap()))
  }
  else theme

  Button(
    text = text,
    iconKey = iconKey,
    style = buttonStyle,
    enabled = enabled,
    onClick = onClick
  )

}

@Composable
fun ElnoviaContext.Button(
  modifier: Modifier = Modifier,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  iconKey: ThemeKey<String>? = null,
  iconSide: IconSide = IconSide.Left,
  style: ButtonStyle,
  enabled: Boolean = true,
  hintText: String? = null,
  analyticsMetadata: Analytics.Metadata = Analytics.Metadata(Analytics.ComponentType.Button, null),
  onClick: HandlerScope.() -> Unit
) {
  val testTag = text ?: iconKey?.name ?: hintText ?: ""
  val modifier = modifier.markTestSubtree(testTag)

  Button(
    onClick = onClick,
    modifier = modifier,
    style = style,
    enabled = enabled,
    analyticsMetadata = analyticsMetadata
  ) { colors ->
    SimpleButtonContent(
      text = text,
      fontStyle = style.decorations.textStyle,
      fontFeatures = style.decorations.fontFeatures,
      iconKey = iconKey,
      iconSide = iconSide,
      hintText = hintText,
      iconSize = style.decorations.iconSize,
      alignment = style.decorations.alignment,
      iconPalette = style.decorations.iconPalette,
      textColor = colors.foreground,
      hintColor = colors.hintText
    )
  }
}
