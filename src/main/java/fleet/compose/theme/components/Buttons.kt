/*
 * Builds the themed button family. Wrappers pick a style and hand it to the general Button, while
 * buttonInteractivity tracks hover, press and focus in remembered state and derives a ButtonState
 * from them on each read. buttonColors maps that state plus focus onto one Colors set from a
 * ButtonColors. buttonDecoration turns ButtonDecorations into focus ring, fixed height, filled
 * surface and inner padding, in that order. The style functions read ThemeKeys from the current
 * theme and derive the ghost, small, tiny and large variants by copying base decorations. Split
 * buttons join a main button, a separator and a popup menu button under one border, using a layout
 * that places the focused half last.
 */
@file:JvmName("ButtonKt")
@file:JvmMultifileClass

package fleet.compose.theme.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.animation.core.EaseOutExpo
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.TextStyleKeys
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.core.accessibleButton
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls
import fleet.compose.theme.Analytics
import fleet.compose.theme.markTestSubtree
import androidx.compose.ui.graphics.RectangleShape
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import androidx.compose.ui.focus.FocusState
import fleet.compose.theme.theme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import fleet.compose.foundation.nonFocusable
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.analytics
import fleet.compose.theme.testData
import elnovia.model.Action
import elnovia.model.ActionPresentation
import elnovia.model.CommonTrigger
import elnovia.ui.core.boundary
import elnovia.ui.withModifier
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import fleet.compose.foundation.contextActions
import fleet.compose.theme.surface
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.TextSpec
import elnovia.model.Propagate
import fleet.compose.theme.ai.AiSplitButtonStyle
import elnovia.ui.components.rememberPopupExclusivityGroupId
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import elnovia.state
import elnovia.ui.components.PopupExclusivityGroupId
import elnovia.ui.components.popupButton
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.noriaComposed

/**
 * Primary button.
 *
 * Large version
 */
@JvmName("LargePrimaryButton")
@Composable fun ElnoviaContext.LargePrimaryButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = largePrimaryButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Primary button.
 *
 * Medium version
 */
@JvmName("PrimaryButton")
@Composable fun ElnoviaContext.PrimaryButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = primaryButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Primary button.
 *
 * Small version
 */
@JvmName("SmallPrimaryButton")
@Composable fun ElnoviaContext.SmallPrimaryButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = smallPrimaryButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Regular button.
 *
 * Medium version
 */
@JvmName("Button")
@Composable fun ElnoviaContext.Button(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = buttonStyle(), enabled, hintText, onClick = onClick)

/**
 * Regular button.
 *
 * Large version
 */
@JvmName("LargeButton")
@Composable fun ElnoviaContext.LargeButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = largeButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Regular button.
 *
 * Small version
 */
@JvmName("SmallButton")
@Composable fun ElnoviaContext.SmallButton(
    modifier: Modifier = Modifier,
    @Nls(capitalization = Nls.Capitalization.Title) text: String,
    iconKey: ThemeKey<String>? = null,
    iconSide: IconSide = IconSide.Left,
    hintText: String? = null,
    enabled: Boolean = true,
    onClick: HandlerScope.() -> Unit,
) = Button(modifier, text, iconKey, iconSide, style = smallButtonStyle(), enabled, hintText, onClick = onClick)

/**
 * Round button with a single icon.
 *
 * @param alpha opacity, must be within 0..1
 */
@Deprecated("Round ghost button is obsolete, use ghost buttons instead")
@Composable fun ElnoviaContext.RoundGhostButton(
    iconKey: ThemeKey<String>,
    alpha: Float,
    diameter: Dp,
    style: ButtonStyle,
    enabled: Boolean,
    onClick: HandlerScope.() -> Unit,
) {
    // Throws IllegalArgumentException before anything is built when alpha is outside 0..1, for
    // example 1.5; both ends are allowed.
    require(alpha in 0f..1f)
    // The accessible wrapper gets the same onClick as the interactivity inside it.
    accessibleButton(onClick) {
        // Uses the overload that reduces ButtonState to two flags: hovered is true while Hovered
        // or Pressed, pressed only while Pressed, and both are false when disabled.
        buttonInteractivity(onClick, enabled = enabled) { hovered, pressed ->
            roundGhostButtonContent(style, diameter, iconKey, alpha, hovered, pressed)
        }
    }
}

/**
 * Positionally: 3dp corners, regular border, exactly 20dp high, at least 48dp wide, 4dp side
 * padding and 2dp top and bottom, a 12dp square icon, no palette, small text.
 */
private val _smallButtonDecorations = ButtonDecorations(
    RoundedCornerShape(3.dp),
    Thickness.regular,
    20.dp,
    48.dp,
    4.dp,
    2.dp,
    DpSize(12.dp, 12.dp),
    null,
    TextStyleKeys.small,
)

/**
 * Regular decorations: 4dp corners, 24dp high, at least 60dp wide, 8dp side and 4dp vertical
 * padding. They set no icon size and no palette.
 */
private val _buttonDecorations = ButtonDecorations(
    RoundedCornerShape(4.dp),
    Thickness.regular,
    24.dp,
    60.dp,
    8.dp,
    4.dp,
    null,
    null,
    TextStyleKeys.default,
)

/**
 * textHeight is the copy parameter that sets height, so this is the regular decoration raised to
 * 28dp. It must stay below _buttonDecorations, because top-level initialisers run in declaration
 * order and the getter would otherwise read an unset value.
 */
private val _largeButtonDecorations = buttonDecorations.copy(
    textHeight = 28.dp,
)

/**
 * A 9dp radius on a 20dp height leaves almost half-round ends. It also has no vertical padding, a
 * 16dp icon and small text.
 */
private val _pillButtonDecorations = ButtonDecorations(
    RoundedCornerShape(9.dp),
    Thickness.regular,
    20.dp,
    60.dp,
    8.dp,
    0.dp,
    DpSize(16.dp, 16.dp),
    null,
    TextStyleKeys.small,
)

/**
 * Ghost button with an optional icon and text. It has no icon side or hint, so Button's defaults
 * apply: icon on the left, no hint.
 */
@Composable
fun ElnoviaContext.GhostButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  style: ButtonStyle? = null,
  onClick: HandlerScope.() -> Unit
) {
  // A given style is used unchanged. Without one, font features are cleared only when enabled, so
  // a disabled default ghost button keeps the features of ghostButtonStyle.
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

/**
 * Always uses ghostToggleButtonStyle. Its unselected colours are the plain ghost ones and its
 * selected colours come from the ghost on keys. Font features are not cleared here.
 */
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

/**
 * Unlike GhostButton, this keeps the style's font features whether enabled or not.
 */
@Composable
fun ElnoviaContext.LargeGhostButton(
  iconKey: ThemeKey<String>? = null,
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  style: ButtonStyle? = null,
  onClick: HandlerScope.() -> Unit
) {
  // A given style wins over largeGhostButtonStyle, which is 28dp high and at least 28dp wide.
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

/**
 * It has no modifier parameter and passes none to ToggleButton.
 */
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

/**
 * GhostButton with smallGhostButtonStyle, but without style or modifier parameters.
 */
@Deprecated("Small ghost button is obsolete, use ghost buttons instead")
@Composable
fun ElnoviaContext.SmallGhostButton(
  @Nls(capitalization = Nls.Capitalization.Title) text: String? = null,
  iconKey: ThemeKey<String>? = null,
  enabled: Boolean = true,
  onClick: HandlerScope.() -> Unit
) {
  val theme = smallGhostButtonStyle()
  // Font features are cleared only when enabled, as in GhostButton.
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

/**
 * Unlike the large toggle, this forwards a modifier.
 */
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

/**
 * Ghost button as small as one icon, with no padding; font features are cleared only when enabled.
 */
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

/**
 * General text and icon button. It marks a test subtree, then passes the style, enabled flag and
 * analytics to the Button overload that takes a content lambda.
 */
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
  // The tag is the first of text, icon key name and hint text that is set, with a literal fallback
  // when none is.
  val testTag = text ?: iconKey?.name ?: hintText ?: ""
  val modifier = modifier.markTestSubtree(testTag)

  // The lambda receives Colors for the current state and focus. So the text takes
  // colors.foreground and the hint takes colors.hintText, changing as the button is hovered,
  // pressed or disabled.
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

/**
 * Every call returns the same shared instance; ButtonDecorations holds only vals, so variants go
 * through copy.
 */
val buttonDecorations: ButtonDecorations
  get() = _buttonDecorations

val smallButtonDecorations: ButtonDecorations
  get() = _smallButtonDecorations

val largeButtonDecorations: ButtonDecorations
  get() = _largeButtonDecorations

val pillButtonDecorations: ButtonDecorations
  get() = _pillButtonDecorations

/**
 * Toggle style on the regular decorations: unselected colours come from the toggle off keys,
 * selected ones from the on keys.
 */
@Composable
public fun ElnoviaContext.toggleButtonStyle(): ToggleButtonStyle {
  // This uses the overrides overload, so by position backgroundDisabled, iconDefault and
  // iconDisabled become the three hint colours and focusOutline becomes the disabled hint, all
  // TextDimmed. The Override arguments fill the disabled background, foregrounds and border;
  // focusBorder is the focused border and focusOutlineValue is the focus ring. Both halves share
  // the secondary separator keys.
  return ToggleButtonStyle(buttonDecorations, ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.toggleButtonOffBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.toggleButtonOffBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.toggleButtonOffBackgroundPressed), textDefault = getTheme().get(ThemeKeys.toggleButtonOffTextDefault), textHovered = getTheme().get(ThemeKeys.toggleButtonOffTextHovered), textPressed = getTheme().get(ThemeKeys.toggleButtonOffTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.textDimmed), iconDefault = getTheme().get(ThemeKeys.textDimmed), iconDisabled = getTheme().get(ThemeKeys.textDimmed), borderDefault = getTheme().get(ThemeKeys.toggleButtonOffBorderDefault), borderHovered = getTheme().get(ThemeKeys.toggleButtonOffBorderHovered), borderPressed = getTheme().get(ThemeKeys.toggleButtonOffBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOffBorderDisabled), focusOutline = getTheme().get(ThemeKeys.textDimmed), focusBorder = getTheme().get(ThemeKeys.toggleButtonOffFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.toggleButtonOffFocusOutline), separatorDefault = getTheme().get(ThemeKeys.secondaryButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.secondaryButtonSeparatorDisabled)), ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.toggleButtonOnBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.toggleButtonOnBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.toggleButtonOnBackgroundPressed), textDefault = getTheme().get(ThemeKeys.toggleButtonOnTextDefault), textHovered = getTheme().get(ThemeKeys.toggleButtonOnTextHovered), textPressed = getTheme().get(ThemeKeys.toggleButtonOnTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.textDimmed), iconDefault = getTheme().get(ThemeKeys.textDimmed), iconDisabled = getTheme().get(ThemeKeys.textDimmed), borderDefault = getTheme().get(ThemeKeys.toggleButtonOnBorderDefault), borderHovered = getTheme().get(ThemeKeys.toggleButtonOnBorderHovered), borderPressed = getTheme().get(ThemeKeys.toggleButtonOnBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.toggleButtonOnBorderDisabled), focusOutline = getTheme().get(ThemeKeys.textDimmed), focusBorder = getTheme().get(ThemeKeys.toggleButtonOnFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.toggleButtonOnFocusOutline), separatorDefault = getTheme().get(ThemeKeys.secondaryButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.secondaryButtonSeparatorDisabled)))
}

@Composable
public fun ElnoviaContext.ghostToggleButtonStyle(): ToggleButtonStyle {
  val ghostStyle = ghostButtonStyle()
  // Ghost decorations and plain ghost colours are used while unselected. The selected colours use
  // the same positional mapping as toggleButtonStyle, with the ghost on keys.
  return ToggleButtonStyle(ghostStyle.decorations, ghostStyle.colors, ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.ghostButtonOnBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.ghostButtonOnBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.ghostButtonOnBackgroundPressed), textDefault = getTheme().get(ThemeKeys.ghostButtonOnTextDefault), textHovered = getTheme().get(ThemeKeys.ghostButtonOnTextHovered), textPressed = getTheme().get(ThemeKeys.ghostButtonOnTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.textDimmed), iconDefault = getTheme().get(ThemeKeys.textDimmed), iconDisabled = getTheme().get(ThemeKeys.textDimmed), borderDefault = getTheme().get(ThemeKeys.ghostButtonOnBorderDefault), borderHovered = getTheme().get(ThemeKeys.ghostButtonOnBorderHovered), borderPressed = getTheme().get(ThemeKeys.ghostButtonOnBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.ghostButtonOnBorderDisabled), focusOutline = getTheme().get(ThemeKeys.textDimmed), focusBorder = getTheme().get(ThemeKeys.ghostButtonOnFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.ghostButtonOnFocusOutline), separatorDefault = getTheme().get(ThemeKeys.secondaryButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.secondaryButtonSeparatorDisabled)))
}

@Composable
public fun ElnoviaContext.dangerousButtonColors(): ButtonColors {
  // By position, the three hint colours are the dangerous text default, hovered and pressed
  // colours, and the disabled hint is the text default. So hint text matches the label in each
  // enabled state.
  return ButtonColors(backgroundDefault = getTheme().get(ThemeKeys.dangerousButtonBackgroundDefault), backgroundHovered = getTheme().get(ThemeKeys.dangerousButtonBackgroundHovered), backgroundPressed = getTheme().get(ThemeKeys.dangerousButtonBackgroundPressed), textDefault = getTheme().get(ThemeKeys.dangerousButtonTextDefault), textHovered = getTheme().get(ThemeKeys.dangerousButtonTextHovered), textPressed = getTheme().get(ThemeKeys.dangerousButtonTextPressed), backgroundDisabled = getTheme().get(ThemeKeys.dangerousButtonTextDefault), iconDefault = getTheme().get(ThemeKeys.dangerousButtonTextHovered), iconDisabled = getTheme().get(ThemeKeys.dangerousButtonTextPressed), borderDefault = getTheme().get(ThemeKeys.dangerousButtonBorderDefault), borderHovered = getTheme().get(ThemeKeys.dangerousButtonBorderHovered), borderPressed = getTheme().get(ThemeKeys.dangerousButtonBorderPressed), backgroundDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonBackgroundDisabled), textDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonTextDisabled), iconDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonTextDisabled), borderDisabledOverride = getTheme().get(ThemeKeys.dangerousButtonBorderDisabled), focusOutline = getTheme().get(ThemeKeys.dangerousButtonTextDefault), focusBorder = getTheme().get(ThemeKeys.dangerousButtonFocusBorder), focusOutlineValue = getTheme().get(ThemeKeys.dangerousButtonFocusOutline), separatorDefault = getTheme().get(ThemeKeys.dangerousButtonSeparatorDefault), separatorDisabled = getTheme().get(ThemeKeys.dangerousButtonSeparatorDisabled))
}

/**
 * Returns the regular button style with flattened decorations. The ghost styles start from it.
 */
@Composable
public fun ElnoviaContext.defaultColors(): ButtonStyle {
  val defStyle = buttonStyle()
  // The shape becomes rectangular, side padding and border width 0dp, and outlineWidth 0dp sets
  // focusRing false, which every ghost style inherits. The colours stay those of buttonStyle.
  return defStyle.copy(decorations = defStyle.decorations.copy(shape = RectangleShape, horizontalPadding = 0.dp, borderWidth = 0.dp, outlineWidth = 0.dp, clip = null, gradient = null, textStyle = TextStyleKeys.default, cursor = null))
}

@Composable
fun ElnoviaContext.smallGhostButtonStyle(): ButtonStyle {
  val ghostStyle = ghostButtonStyle()
  // The ghost copy overload maps arguments by position: horizontalPadding sets height,
  // verticalPadding sets minimum width, iconSpacing and separatorInset set side and vertical
  // padding, and iconSpacing also sets the icon spacing. So the button is the default icon height
  // plus 2dp both ways, with 1dp padding.
  val result = ghostStyle.decorations
    .copy(
      horizontalPadding = defaultIconSize.height + 2.dp,
      verticalPadding = defaultIconSize.height + 2.dp,
      iconSpacing = 1.dp,
      separatorInset = 1.dp,
    )
  // The colours are the ghost colours, unchanged.
  return ghostStyle.copy(decorations = result)
}

@Composable
fun ElnoviaContext.smallGhostToggleButtonStyle(): ToggleButtonStyle {
  val ghostStyle = ghostToggleButtonStyle()
  // Same numbers as smallGhostButtonStyle, applied to the toggle decorations; both colour sets are
  // kept.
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
  // Height and minimum width both equal the default icon height, with zero padding and icon
  // spacing, so the content fills the button.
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
  // 4dp corners instead of the ghost 2dp, 28dp high and at least 28dp wide, 6dp padding and 6dp
  // icon spacing.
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
  // The same changes as largeGhostButtonStyle, applied to the toggle decorations.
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
  // From defaultColors' flat decorations: 2dp corners, regular border, 20dp high, at least 20dp
  // wide, 2dp padding and icon spacing, and a filled separator. focusRing stays false.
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

  // The off keys fill every state. All hint colours are TextDimmed, and both disabled foregrounds
  // use the off disabled text.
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

/**
 * imageResourceFilters is the copy parameter for the icon palette. A palette replaces the one
 * SimpleButtonContent would build from the text colour, so the icon stays TextDimmed in every
 * state.
 */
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
  // Disabled ignores focus: the border is always the disabled border.
  ButtonState.Disabled -> {
    Colors(
      background = colors.disabledBackground,
      foreground = colors.disabledForeground,
      hintText = colors.disabledHintText,
      border = colors.disabledBorder,
      outerBorder = colors.focusedOuterBorder,
    )
  }
  // In enabled states a focused button swaps its border for focusedBorder. A null focusState
  // counts as not focused.
  ButtonState.Active -> {
    Colors(
      background = colors.background,
      foreground = colors.foreground,
      hintText = colors.hintText,
      border = if (focusState?.isFocused == true) colors.focusedBorder else colors.border,
      outerBorder = colors.focusedOuterBorder,
    )
  }
  // Hovered and Pressed mirror Active with their own colours. The outer border is
  // focusedOuterBorder in every state, and buttonDecoration uses it as the ring colour.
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

/**
 * Sets up a button inside its own boundary: its activation action, its hover, press and
 * focus state and its pointer handling, then builds the button content from that state.
 */
@Composable
public fun ElnoviaContext.buttonInteractivity(
    onClick: HandlerScope.() -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    analyticsMetadata: Analytics.Metadata,
    buttonBuilder: ElnoviaContext.(ButtonState, FocusState?) -> Unit,
) {
    boundary {
        // Analytics is read once here and captured by the release handler.
        val analytics = this.analytics
        // The presentation carries enabled, and Confirm and Select trigger the action, so keyboard
        // activation and a click both run onClick through this one action.
        val buttonActivationContextAction = Action(
            ButtonActionIds.Activation.id,
            presentation = ActionPresentation(
                enabled = enabled,
                title = "Button Activation",
            ),
            triggers = setOf(CommonTrigger.Confirm, CommonTrigger.Select),
        ) {
            onClick()
        }
        // Remembered, so the collector modifier and the release handler share one collector across
        // recompositions.
        val actionContextCollector = remember { ActionContextCollector() }
        // Hover, press and focus live in remembered states. Reading them inside withModifier below
        // recomposes the content when they change.
        val isHoveredDelegate = remember { mutableStateOf(false) }
        val isPressedDelegate = remember { mutableStateOf(false) }
        val focusStateDelegate = remember { mutableStateOf<FocusState?>(null) }
        val base = modifier
        // Only an enabled button records focus and can take it. A disabled one is made
        // nonFocusable, and its focus state is no longer updated, keeping its last value, or null
        // if it was never focused.
        val modifier = (if (enabled) {
            base.onFocusChanged { focus ->
                focusStateDelegate.value = focus
            }.focusTarget()
        } else {
            base.nonFocusable()
        })
            .actionContextCollector(actionContextCollector)
            .onPointerEvent(PointerEventType.Enter) {
                // Enter and every Move set hover; only Exit clears it.
                isHoveredDelegate.value = true
            }.onPointerEvent(PointerEventType.Move) {
                isHoveredDelegate.value = true
            }.onPointerEvent(PointerEventType.Exit) {
                // Pressed stays set when the pointer leaves. ButtonState needs hover for Pressed,
                // so the button shows Active until the release.
                isHoveredDelegate.value = false
            }.onPointerEvent(PointerEventType.Press) {
                // A press counts only when the button is enabled and hovered.
                if (!enabled) return@onPointerEvent
                if (isHoveredDelegate.value) {
                    isPressedDelegate.value = true
                }
            }
            .overrideContextActions(buttonActivationContextAction)
            .onPointerEvent(PointerEventType.Release) {
                // Pressed is cleared on every release, before the enabled check, so the pressed
                // look never outlasts the release.
                isPressedDelegate.value = false
                if (!enabled) return@onPointerEvent
                // The click fires on a release while hovered; the pressed flag is not checked
                // here.
                if (isHoveredDelegate.value) {
                    // the click goes no further: a row holding the button does not take it too
                    it.changes.forEach { change -> change.consume() }
                    // Runs the activation action in the collected context with no extra data, then
                    // counts one use under analyticsMetadata.
                    actionContextCollector.unicastAction(buttonActivationContextAction, UnicastContext(mapOf()))
                    analytics.count(analyticsMetadata)
                }
            }.testData(
                ButtonTestKeys.buttonAction,
                buttonActivationContextAction
            )
            .testData(
                ButtonTestKeys.appeared,
                Unit
            )
        // The state is derived on each read. For example, enabled, hovered and pressed gives
        // Pressed; if the pointer left while the button was still down, hovered is false and the
        // state is Active.
        withModifier(modifier) {
            buttonBuilder(
                ButtonState(
                    enabled = enabled,
                    isHovered = isHoveredDelegate.value,
                    isPressed = isPressedDelegate.value,
                    isFocused = focusStateDelegate.value?.isFocused ?: false
                ),
                focusStateDelegate.value
            )
        }
    }
}

/**
 * Lays out icon, text and hint in one row, placed inside a box by alignment; every part is
 * optional.
 */
@Composable
fun ElnoviaContext.SimpleButtonContent(
  @Nls(capitalization = Nls.Capitalization.Title)
  text: String? = null,
  textStyle: ThemeKey<TextSpec>,
  fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
  iconKey: ThemeKey<String>? = null,
  iconSide: IconSide = IconSide.Left,
  hintText: String?,
  iconSize: DpSize?,
  alignment: Alignment = Alignment.Center,
  iconPalette: Map<String, Color>? = null,
  textColor: Color,
  hintTextColor: Color,
) {
  // Without a palette, the icon's icon colour follows the text colour and so changes with state; a
  // given palette is used as it is.
  val colorPalette = iconPalette ?: mapOf("icon" to textColor)

  Box(alignment = alignment) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      // Emit icon if present
      val iconContent: (ElnoviaContext.() -> Unit)? = iconKey?.let { key ->
        {
          // The icon lambda is built once and called only on the side iconSide picks, so the icon
          // appears at most once. A null iconKey gives no lambda and no icon.
          Icon(
            themeKey = key,
            size = iconSize,
            colorPalette = colorPalette
          )
        }
      }

      if (iconSide == IconSide.Left) iconContent?.invoke(this)

      if (text != null) {
        // Text and hint share the text style and font features and differ only in colour. The hint
        // follows the text with no spacing added here.
        Text(
          text = AnnotatedString(text).colored(textColor),
          style = textStyle.value(), fontFeatures = fontFeatures
        )
      }

      if (hintText != null) {
        Text(
          text = AnnotatedString(hintText).colored(hintTextColor),
          style = textStyle.value(), fontFeatures = fontFeatures
        )
      }

      if (iconSide == IconSide.Right) iconContent?.invoke(this)
    }
  }
}

/**
 * Order matters: the focus ring goes outside the size bounds, the surface fills the sized box, and
 * the padding comes last so it insets the content inside the border.
 */
@Composable
internal fun Modifier.buttonDecoration(
  decorations: ButtonDecorations,
  focusState: FocusState?,
  colors: Colors,
): Modifier =
  letIf(decorations.focusRing) {
    // The ring is drawn only for decorations with focusRing set, only while focused, and in
    // colors.focusRing, the outer border.
    it.focusRing(
      isFocused = focusState?.isFocused ?: false,
      shape = decorations.shape,
      color = colors.focusRing
    )
  }.run {
    // minHeight equals maxHeight, so the height is fixed while the width may grow past minWidth
    // with the content. For example, regular buttons are 24dp high and at least 60dp wide.
    sizeIn(
      minWidth = decorations.minWidth,
      minHeight = decorations.height,
      maxHeight = decorations.height
    )
  }.run {
    // A null borderThickness skips the surface, giving no background and no border. Otherwise
    // surface draws the border only when it is wider than a hairline.
    decorations.borderThickness?.let {
      surface(
        color = colors.background,
        border = BorderStroke(it, colors.border),
        shape = decorations.shape
      )
    } ?: this@run
  }.padding(
    horizontal = decorations.horizontalPadding,
    vertical = decorations.verticalPadding
  )

/**
 * Attaches the activation action as a context action. Its handler runs onClick in a HandlerScope
 * built from the action context.
 */
fun Modifier.buttonActivationAction(enabled: Boolean, onClick: HandlerScope.() -> Unit): Modifier {
  return contextActions(
    Action(
      ButtonActionIds.Activation.id,
      presentation = ActionPresentation(
        name = "Button Activation",
        enabled = enabled
      ),
      triggers = setOf(CommonTrigger.Confirm, CommonTrigger.Select)
    ) { actionContext ->
      HandlerScope(actionContext).onClick()
      // STOP keeps the action from reaching actions further out, so one activation runs one
      // onClick.
      Propagate.STOP
    }
  )
}

@Composable
fun ElnoviaContext.AnimatedChevron(modifier: Modifier, isOpened: Boolean, palette: Map<String, Color>?) {
  // 0° when closed and 180° when open. The rotation animates over 120ms with an ease-out curve,
  // starting from the current angle if toggled midway.
  val targetRotation = if (isOpened) 180f else 0f
  val animatedRotation = animateFloatAsState(targetRotation, animationSpec = tween(120, easing = EaseOutExpo))
  Box(modifier = modifier) {
    Icon(ThemeKeys.chevronDownIcon, rotationAngle = animatedRotation, palette = palette)
  }
}

/**
 * The single colour becomes the palette's icon entry.
 */
@Composable
fun ElnoviaContext.AnimatedChevron(modifier: Modifier, isOpened: Boolean, palette: Color) =
  AnimatedChevron(modifier, isOpened, mapOf("icon" to palette))

/** Icon keys of the button family */
object Loader {
  // The split and menu buttons use it as their dropdown icon.
  val ArrowDropDown: ThemeKey<String> = ThemeKeys.chevronDownIcon
}

/**
 * The private split wrappers below differ only in the style they pass. The exclusivity group id is
 * remembered at the call site unless one is given.
 */
@Composable
private inline fun ElnoviaContext.SecondarySplitButton(
   text: String,
   enabled: Boolean = true,
   analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
         Analytics.ComponentType.Button, null
   ),
   menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
   noinline onClick: HandlerScope.() -> Unit
) {
   SplitButton(
         text = text,
         enabled = enabled,
         analyticsMetadata = analyticsMetadata,
         menuActions = menuActions,
         style = SecondarySplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
         onClick = onClick
   )
}

/**
 * Same as SecondarySplitButton, with the dangerous split style.
 */
@Composable
private inline fun ElnoviaContext.DangerousSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
   ) {
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = DangerousSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
   }

/**
 * A split button in a warning state.
 *
 * @param text The text displayed on the button.
 * @param enabled Determines if the button is enabled or disabled.
 * @param analyticsMetadata Metadata used for analytics.
 * @param onClick The callback to be invoked when the button is clicked.
 */
@Composable
private inline fun ElnoviaContext.WarningSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
) {
      // Same wrapper, with the warning split style.
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = WarningSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
}

/**
 * A split button in a positive state.
 *
 * @param text The text displayed on the button.
 * @param enabled Determines if the button is enabled or disabled.
 * @param analyticsMetadata Metadata used for analytics.
 * @param onClick The callback to be invoked when the button is clicked.
 */
@Composable
private inline fun ElnoviaContext.PositiveSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
) {
      // Same wrapper, with the positive split style.
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = PositiveSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
}

/**
 * A split button in the AI style.
 *
 * @param text The text displayed on the button.
 * @param enabled Shows if button is enabled or disabled
 * @param analyticsMetadata Analytics metadata of button
 * @param onClick to be invoked when button is clicked
 */
@Composable
private inline fun ElnoviaContext.AiSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
) {
      // Same wrapper, with the AI split style.
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = AiSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
}

/**
 * Both halves draw transparent borders and backgrounds. A shared 4dp rounded border box frames
 * them, and only the separator column is filled.
 */
@Composable
public fun ElnoviaContext.SplitButton(
  text: String,
  enabled: Boolean,
  analyticsMetadata: Analytics.Metadata,
  menuActions: List<MenuItem>,
  style: ButtonStyle,
  popupExclusivityGroupId: PopupExclusivityGroupId,
  onClick: HandlerScope.() -> Unit,
) {
  // Frame colours are chosen once from enabled: the border, the fill behind the separator, and the
  // separator line.
  val borderColor = if (enabled) style.colors.border else style.colors.disabledBorder
  val backgroundColor = if (enabled) style.colors.background else style.colors.disabledBackground
  val separatorColor = if (enabled) style.colors.separatorDefault else style.colors.separatorDisabled
  // Each half records whether focus is inside it. Its shape then rounds all four corners while
  // focused, so its focus ring is whole; otherwise only its outer corners are rounded.
  val leftButtonHasFocus = state { false }
  val rightButtonHasFocus = state { false }
  Layout(
    content = {
      // Children order: shared border, left button, separator, dropdown button
      Box(Modifier.border(1.dp, borderColor, RoundedCornerShape(4.dp)))
      Button(
        onClick = onClick,
        modifier = Modifier.onFocusChanged { focusState ->
          leftButtonHasFocus.update { focusState.hasFocus }
        },
        style = style.copy(
          colors = style.colors.copy(
            border = Color.Transparent,
            disabledBorder = Color.Transparent,
            background = Color.Transparent,
            disabledBackground = Color.Transparent,
          ),
          decorations = style.decorations.copy(
            shape = if (read(leftButtonHasFocus)) RoundedCornerShape(4.dp) else RoundedCornerShape(4.dp, 0.dp, 0.dp, 4.dp),
            minWidth = 40.dp,
          ),
        ),
        enabled = enabled,
        analyticsMetadata = analyticsMetadata
      ) { _ ->
        Text(text, Modifier.padding(style.decorations.horizontalPadding, 0.dp))
      }
      Box(Modifier.width(1.dp).height(24.dp).background(backgroundColor), Alignment.Center) {
        // The outer box is a 1dp by 24dp column in the background colour. The 16dp line is centred
        // in it, leaving 4dp at each end.
        Box(Modifier.width(1.dp).height(16.dp).background(separatorColor))
      }
      popupButton(
        SplitButtonMenu(menuActions),
        modifier = Modifier
          .size(24.dp)
          .onFocusChanged { focusState ->
            rightButtonHasFocus.update { focusState.hasFocus }
          },
        style = style.copy(
          decorations = style.decorations.copy(
            horizontalPadding = 4.dp,
            iconSpacing = 4.dp,
            minWidth = 24.dp,
            shape = if (read(rightButtonHasFocus)) RoundedCornerShape(4.dp) else
              RoundedCornerShape(0.dp, 4.dp, 4.dp, 0.dp),
          ),
          colors = style.colors.copy(
            border = Color.Transparent,
            disabledBorder = Color.Transparent,
            background = Color.Transparent,
            disabledBackground = Color.Transparent,
          ),
        ),
        enabled = enabled,
        popupExclusivityGroupId = popupExclusivityGroupId,
      ) { _, _ ->
        Icon(Loader.ArrowDropDown, enabled = enabled, style = style)
      }
    },
    measurePolicy = remember {
      // Remembered once, it reads children by index, so the content must keep the order border,
      // left button, separator, dropdown.
      MeasurePolicy { measurables, constraints ->
        val leftButton = measurables[1].measure(constraints)
        // Every child is measured with the incoming constraints, not with the space the others
        // leave.
        val separator = measurables[2].measure(constraints)
        val rightButton = measurables[3].measure(constraints)
        // For example, a 90px left button, a 1px separator and a 24px dropdown give a 115px row as
        // high as the left button.
        val fullWidth = leftButton.width + separator.width + rightButton.width
        val height = leftButton.height
        // The border is measured last with exact constraints, so it covers the whole row.
        val border = measurables[0].measure(Constraints(fullWidth, fullWidth, height, height))
        val focusLeftButton = this@SplitButton.read(leftButtonHasFocus)
        layout(fullWidth, height) {
          border.place(0, 0)
          // The separator is centred vertically: a 24px row and a 24px separator give y 0, and a
          // 16px separator would sit at y 4.
          separator.place(leftButton.width, (height - separator.height) / 2)
          // The focused button is placed last so that its focus outline is drawn on top
          if (focusLeftButton) {
            rightButton.place(leftButton.width + separator.width, (height - rightButton.height) / 2)
            leftButton.place(0, 0)
          } else {
            leftButton.place(0, 0)
            rightButton.place(leftButton.width + separator.width, (height - rightButton.height) / 2)
          }
        }
      }
    },
  )
}

/**
 * A row of a main button and a separate menu button, with no shared border or separator of its
 * own.
 */
@JvmName("ContextClickSplitButton")
fun ElnoviaContext.SplitButton(
  text: String,
  enabled: Boolean = true,
  analyticsMetadata: Analytics.Metadata = Analytics.Metadata(Analytics.ComponentType.Button, null),
  menuActions: List<MenuItem>,
  style: ButtonStyle = SecondarySplitButtonStyle(),
  popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
  onClick: ElnoviaContext.() -> Unit
) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    Button(onClick = onClick,
           style = style,
           enabled = enabled,
           analyticsMetadata = analyticsMetadata) {
      Label(text)
    }
    // The menu button shows the text again beside its chevron.
    SimpleMenuButton(text, style, enabled, menuActions, popupExclusivityGroupId = popupExclusivityGroupId)
  }
}

@Composable
fun ElnoviaContext.SimpleMenuButton(
  text: String,
  style: ButtonStyle,
  enabled: Boolean,
  menuActions: List<MenuItem>,
  modifier: Modifier = Modifier,
  popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId()
) {
  // Compact decorations for the menu button, with transparent borders so that none of its elements draws one.
  val decorations = style.decorations
  val cornerSize = 4.dp
  val shape = RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize)
  // Copy with 4dp corners, 24dp height, 4dp side and 2dp vertical padding, and transparent
  // default, disabled, hovered and focused borders. hoveredBorder is the copy parameter for the
  // hovered border.
  val localStyle = style.copy(decorations = decorations.copy(shape = shape,
                                                             horizontalPadding = 4.dp,
                                                             verticalPadding = 2.dp,
                                                             height = 24.dp),
                              colors = style.colors.copy(border = Color.Transparent,
                                                         disabledBorder = Color.Transparent,
                                                         hoveredBorder = Color.Transparent,
                                                         focusedBorder = Color.Transparent))

  // The content gets the popup button's colours and whether the popup is open. The chevron flips
  // with it in the foreground colour, while the label is styled from the original style and
  // enabled.
  val popupButtonContent: ElnoviaContext.(Colors, Boolean) -> Unit = { colors, isPopupVisible ->
    Row(modifier = Modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically) {
      Label(text, style = style, enabled = enabled)
      AnimatedChevron(modifier = Modifier, isOpened = isPopupVisible, palette = colors.foreground)
    }
  }
  // The popup holds a Menu of the given items.
  popupButton({
    Menu(menuActions)
  }, modifier = modifier, style = localStyle, enabled = enabled, popupExclusivityGroupId = popupExclusivityGroupId,
              popupButtonContent = popupButtonContent)
}

/**
 * Gives a container a button style's background, border and focus ring, counting focus anywhere
 * inside it.
 */
@Composable
fun Modifier.borderAndBackground(
  style: ButtonStyle,
  enabled: Boolean,
): Modifier = noriaComposed { elnoviaContext ->
  with(elnoviaContext) {
    // Remembered per composed modifier and updated by onFocusChanged below.
    var hasFocus by remember { mutableStateOf(false) }
    val colors = style.colors

    // Border (if set via theme)
    val borderThickness = style.decorations.borderThickness
    // While focus is inside, the border is dropped and only the focus ring shows. A null
    // borderThickness never draws a border.
    val border = if (borderThickness != null && !hasFocus) {
      val borderColor = if (enabled) {
        colors.border
      }
      else {
        colors.disabledBorder
      }
      BorderStroke(borderThickness, borderColor)
    }
    else {
      null
    }
    val shape = style.decorations.shape

    // focusGroup joins the children into one focus group. hasFocus is true while any of them holds
    // focus, so the ring stays as focus moves between them.
    Modifier
      .onFocusChanged {
        hasFocus = it.hasFocus
      }
      .focusGroup()
      .focusRing(isFocused = hasFocus, shape = shape, outlineColor = style.colors.focusedOuterBorder)
      .background(color = if (enabled) colors.background else colors.disabledBackground, shape = shape)
      .let { background ->
        if (border != null) background.border(border, shape) else background
      }
  }
}
