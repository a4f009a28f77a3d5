package fleet.compose.theme.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.ui.events.HandlerScope
import fleet.compose.theme.Analytics
import elnovia.model.Action
import elnovia.model.ActionId
import elnovia.model.ThemeKey
import elnovia.model.performAction
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.TextSpec
import elnovia.model.FocusDataKey

/** Which side of the text a button shows its icon on. */
enum class IconSide { Left, Right }

/** What a button looks like: its sizes and shape, and its colours in each state. */
data class ButtonStyle(val decorations: ButtonDecorations, val colors: ButtonColors)

/** A button with two colour sets, one while selected and one while not. */
data class ToggleButtonStyle(
  val decorations: ButtonDecorations,
  val unselectedColors: ButtonColors,
  val selectedColors: ButtonColors,
)

/** The visual state of a button, from which its [Colors] are picked. */
enum class ButtonState { Disabled, Active, Hovered, Pressed }

/** A disabled button is [ButtonState.Disabled]; else pressed while hovered, hovered, or active. */
@Suppress("UNUSED_PARAMETER")
fun ButtonState(enabled: Boolean, isHovered: Boolean, isPressed: Boolean, isFocused: Boolean): ButtonState = when {
  !enabled -> ButtonState.Disabled
  isPressed && isHovered -> ButtonState.Pressed
  isHovered -> ButtonState.Hovered
  else -> ButtonState.Active
}

/** The colours of a button in one state; [focusRing] is the outline drawn around it while focused. */
data class Colors(val background: Color, val foreground: Color, val hintText: Color, val border: Color, val outerBorder: Color) {
  val focusRing: Color get() = outerBorder
}

/**
 * The colours of a button in each of its states, in the order the button styles give them.
 * [focusedBorder] replaces the border while focused, [focusedOuterBorder] is the focus ring.
 */
class ButtonColors(
  val background: Color,
  val backgroundHovered: Color,
  val backgroundPressed: Color,
  val foreground: Color,
  val foregroundHovered: Color,
  val foregroundPressed: Color,
  val hintText: Color,
  val hintTextHovered: Color,
  val hintTextPressed: Color,
  val border: Color,
  val borderHovered: Color,
  val borderPressed: Color,
  val disabledBackground: Color,
  val disabledForeground: Color,
  val disabledForegroundSecondary: Color,
  val disabledBorder: Color,
  val disabledHintText: Color,
  val focusedBorder: Color,
  val focusedOuterBorder: Color,
  val separator: Color,
  val separatorDisabled: Color,
) {
  val separatorDefault: Color get() = separator

  /**
   * A copy with the given colours. [focusOutline] and [focusBorderWithin] name the focus ring,
   * [hoveredBorder] the hovered border; [iconColor] paints the content (icon and text) of every enabled state.
   */
  fun copy(
    background: Color = this.background,
    backgroundHovered: Color = this.backgroundHovered,
    backgroundPressed: Color = this.backgroundPressed,
    foreground: Color = this.foreground,
    foregroundHovered: Color = this.foregroundHovered,
    foregroundPressed: Color = this.foregroundPressed,
    hintText: Color = this.hintText,
    hintTextHovered: Color = this.hintTextHovered,
    hintTextPressed: Color = this.hintTextPressed,
    border: Color = this.border,
    borderHovered: Color = this.borderHovered,
    borderPressed: Color = this.borderPressed,
    disabledBackground: Color = this.disabledBackground,
    disabledForeground: Color = this.disabledForeground,
    disabledForegroundSecondary: Color = this.disabledForegroundSecondary,
    disabledBorder: Color = this.disabledBorder,
    disabledHintText: Color = this.disabledHintText,
    focusedBorder: Color = this.focusedBorder,
    focusedOuterBorder: Color = this.focusedOuterBorder,
    separator: Color = this.separator,
    separatorDisabled: Color = this.separatorDisabled,
    focusOutline: Color? = null,
    focusBorderWithin: Color? = null,
    hoveredBorder: Color? = null,
    iconColor: Color? = null,
  ): ButtonColors = ButtonColors(
    background, backgroundHovered, backgroundPressed,
    iconColor ?: foreground, iconColor ?: foregroundHovered, iconColor ?: foregroundPressed,
    hintText, hintTextHovered, hintTextPressed,
    border, hoveredBorder ?: borderHovered, borderPressed,
    disabledBackground, disabledForeground, disabledForegroundSecondary, disabledBorder, disabledHintText,
    focusedBorder, focusOutline ?: focusBorderWithin ?: focusedOuterBorder,
    separator, separatorDisabled,
  )

  private val all get() = listOf(
    background, backgroundHovered, backgroundPressed, foreground, foregroundHovered, foregroundPressed, hintText, hintTextHovered,
    hintTextPressed, border, borderHovered, borderPressed, disabledBackground, disabledForeground, disabledForegroundSecondary,
    disabledBorder, disabledHintText, focusedBorder, focusedOuterBorder, separator, separatorDisabled,
  )

  override fun equals(other: Any?): Boolean = other is ButtonColors && all == other.all
  override fun hashCode(): Int = all.hashCode()
}

/** [ButtonColors] under the names of the primary and secondary button colours (default, hovered, pressed, dimmed, shortcut…). */
@JvmName("buttonColorsByRole")
@Suppress("UNUSED_PARAMETER")
fun ButtonColors(
  backgroundDefault: Color, backgroundHovered: Color, backgroundPressed: Color,
  textDefault: Color, textHovered: Color, textPressed: Color,
  textChecked: Color, textDimmed: Color, shortcut: Color,
  borderDefault: Color, borderHovered: Color, borderPressed: Color,
  backgroundDisabled: Color, textDisabled: Color, textDimmedDisabled: Color, borderDisabled: Color, shortcutDisabled: Color,
  focusBorder: Color, focusOutline: Color, separatorDefault: Color, separatorDisabled: Color,
  unused: Unit = Unit,
): ButtonColors = ButtonColors(
  backgroundDefault, backgroundHovered, backgroundPressed, textDefault, textHovered, textPressed, textChecked, textDimmed, shortcut,
  borderDefault, borderHovered, borderPressed, backgroundDisabled, textDisabled, textDimmedDisabled, borderDisabled, shortcutDisabled,
  focusBorder, focusOutline, separatorDefault, separatorDisabled,
)

/**
 * [ButtonColors] under the names the toggle and dangerous styles give the same positions: the 7th to 9th are
 * the hint colours, the 13th to 16th the disabled ones, the 17th the disabled hint, then focus border and ring.
 */
@JvmName("buttonColorsWithOverrides")
@Suppress("UNUSED_PARAMETER")
fun ButtonColors(
  backgroundDefault: Color, backgroundHovered: Color, backgroundPressed: Color,
  textDefault: Color, textHovered: Color, textPressed: Color,
  backgroundDisabled: Color, iconDefault: Color, iconDisabled: Color,
  borderDefault: Color, borderHovered: Color, borderPressed: Color,
  backgroundDisabledOverride: Color, textDisabledOverride: Color, iconDisabledOverride: Color, borderDisabledOverride: Color,
  focusOutline: Color, focusBorder: Color, focusOutlineValue: Color, separatorDefault: Color, separatorDisabled: Color,
  unused: Unit? = null,
): ButtonColors = ButtonColors(
  backgroundDefault, backgroundHovered, backgroundPressed, textDefault, textHovered, textPressed, backgroundDisabled, iconDefault,
  iconDisabled, borderDefault, borderHovered, borderPressed, backgroundDisabledOverride, textDisabledOverride, iconDisabledOverride,
  borderDisabledOverride, focusOutline, focusBorder, focusOutlineValue, separatorDefault, separatorDisabled,
)

/** [ButtonColors] under the names of the AI styles (default, hovered, pressed, text…, shortcut…). */
@JvmName("buttonColorsByState")
@Suppress("UNUSED_PARAMETER")
fun ButtonColors(
  default: Color, hovered: Color, pressed: Color,
  text: Color, textHovered: Color, textPressed: Color,
  shortcut: Color, shortcutHovered: Color, shortcutPressed: Color,
  border: Color, borderHovered: Color, borderPressed: Color,
  disabledBackground: Color, disabledText: Color, disabledTextHovered: Color, disabledBorder: Color, disabledShortcut: Color,
  focusBorder: Color, focusBorderWithin: Color, separator: Color, separatorDisabled: Color,
  unused: Nothing? = null,
): ButtonColors = ButtonColors(
  default, hovered, pressed, text, textHovered, textPressed, shortcut, shortcutHovered, shortcutPressed, border, borderHovered,
  borderPressed, disabledBackground, disabledText, disabledTextHovered, disabledBorder, disabledShortcut, focusBorder, focusBorderWithin,
  separator, separatorDisabled,
)

/** A corner radius, as the indicator button decorations give it. */
data class CornerSize(val size: Dp)

/** The base sizes of the indicator button decorations. */
object JewelTheme {
  val standardSize: Dp = 12.dp
  val smallSize: Dp = 8.dp
  val defaultIconSize: Dp = 16.dp
}

/**
 * The sizes and shape of a button: it is [height] high and at least [minWidth] wide, its content sits
 * [horizontalPadding] and [verticalPadding] inside its border; a null [borderThickness] draws neither
 * background nor border. [focusRing] draws the focus outline.
 */
class ButtonDecorations(
  val shape: Shape,
  val borderThickness: Dp?,
  val height: Dp,
  val minWidth: Dp,
  val horizontalPadding: Dp,
  val verticalPadding: Dp,
  val iconSize: DpSize?,
  val iconPalette: Map<String, Color>?,
  val textStyle: ThemeKey<TextSpec>,
  val fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
  val alignment: Alignment = Alignment.Center,
  val focusRing: Boolean = true,
  val iconSpacing: Dp = 4.dp,
  val separatorInset: Dp = 0.dp,
  val filledSeparator: Boolean = false,
) {
  /** Decorations from the padding around the content, with a square icon of [iconSize]. */
  constructor(padding: PaddingValues, shape: Shape, iconSize: Dp, iconPadding: Dp) : this(
    shape, 1.dp, iconSize + padding.calculateTopPadding() + padding.calculateBottomPadding(), 0.dp,
    padding.calculateLeftPadding(LayoutDirection.Ltr), padding.calculateTopPadding(), DpSize(iconSize, iconSize), null,
    TextStyleKeys.default, iconSpacing = iconPadding,
  )

  /** Decorations of an indicator button: rounded by [cornerSize], with an indicator icon of [indicatorSize]. */
  @Suppress("UNUSED_PARAMETER")
  constructor(
    mainPadding: PaddingValues, borderColorFocused: Color?, indicatorSpacing: Dp, iconTextSpacing: Dp,
    cornerSize: CornerSize, borderWidth: Dp, indicatorSize: Dp,
  ) : this(
    RoundedCornerShape(cornerSize.size), borderWidth,
    indicatorSize + mainPadding.calculateTopPadding() + mainPadding.calculateBottomPadding(), 0.dp,
    mainPadding.calculateLeftPadding(LayoutDirection.Ltr), mainPadding.calculateTopPadding(), DpSize(indicatorSize, indicatorSize), null,
    TextStyleKeys.default, iconSpacing = iconTextSpacing,
  )

  /**
   * A copy with the given values. [textHeight] names the height; [borderWidth] and [borderSize] the border
   * thickness; [borderRadius] rounds the shape; [imageResourceFilters] is the icon palette; a zero
   * [outlineWidth] turns the focus ring off. No button clips, fills with a gradient or sets a cursor of its
   * own, so [clip], [gradient] and [cursor] only ever clear them.
   */
  @Suppress("UNUSED_PARAMETER")
  fun copy(
    shape: Shape = this.shape,
    borderThickness: Dp? = this.borderThickness,
    height: Dp = this.height,
    minWidth: Dp = this.minWidth,
    horizontalPadding: Dp = this.horizontalPadding,
    verticalPadding: Dp = this.verticalPadding,
    iconSize: DpSize? = this.iconSize,
    iconPalette: Map<String, Color>? = this.iconPalette,
    textStyle: ThemeKey<TextSpec> = this.textStyle,
    fontFeatures: Map<FontFeatureTag, Int> = this.fontFeatures,
    alignment: Alignment = this.alignment,
    iconSpacing: Dp = this.iconSpacing,
    textHeight: Dp? = null,
    borderWidth: Dp? = null,
    borderSize: Dp? = null,
    borderRadius: Dp? = null,
    outlineWidth: Dp? = null,
    imageResourceFilters: Map<String, Color>? = null,
    clip: Shape? = null,
    gradient: Brush? = null,
    cursor: PointerIcon? = null,
  ): ButtonDecorations = ButtonDecorations(
    borderRadius?.let { RoundedCornerShape(it) } ?: shape,
    borderSize ?: borderWidth ?: borderThickness,
    textHeight ?: height,
    minWidth, horizontalPadding, verticalPadding, iconSize,
    imageResourceFilters ?: iconPalette,
    textStyle, fontFeatures, alignment,
    outlineWidth?.let { it > 0.dp } ?: focusRing,
    iconSpacing, separatorInset, filledSeparator,
  )

  /**
   * A copy as the ghost styles give it, naming the fields of the older, ghost-button decorations in their
   * order: [horizontalPadding] is the height, [verticalPadding] the minimum width, [iconSpacing] and
   * [separatorInset] the horizontal and vertical padding around the icon.
   */
  fun copy(
    cornerRadius: Shape? = null,
    borderSize: Dp? = null,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    iconSpacing: Dp,
    separatorInset: Dp,
    filledSeparator: Boolean = this.filledSeparator,
  ): ButtonDecorations = ButtonDecorations(
    cornerRadius ?: shape, borderSize ?: borderThickness, horizontalPadding, verticalPadding, iconSpacing, separatorInset,
    iconSize, iconPalette, textStyle, fontFeatures, alignment, focusRing, iconSpacing, separatorInset, filledSeparator,
  )
}

/** The button's own actions. */
enum class ButtonActionIds(val id: ActionId) {
  Activation(ActionId("button.activation")),
}

/** What a button shows tests: its activation action, and that it appeared. */
object ButtonTestKeys {
  val buttonAction: TestDataKey<Action> = TestDataKey("button.action")
  val appeared: TestDataKey<Unit> = TestDataKey("button.appeared")
}

/** Data put into the action context of one action performed at one place only. */
class UnicastContext(val map: Map<FocusDataKey<*, *>, Any?>)

/** Performs [action] in the action context collected where this collector is, with [context]'s data put in. */
fun ActionContextCollector.unicastAction(action: Action, context: UnicastContext) {
  @Suppress("UNCHECKED_CAST")
  val actionContext = context.map.entries.fold(collectActionContext(false)) { ctx, (key, value) ->
    ctx.put(key as FocusDataKey<Any?, *>, value)
  }
  performAction(actionContext, action)
}

/** The content of a toggle button: decorated in the colours of [selected], by state and focus, with [contentBuilder] inside. */
internal fun toggleButtonContent(
  selected: Boolean,
  style: ToggleButtonStyle,
  contentBuilder: ElnoviaContext.(Colors) -> Unit,
): (ElnoviaContext, ButtonState, FocusState?) -> Unit = ToggleButtonInteractivity(selected, style, contentBuilder)

/** [Modifier.buttonDecoration] called with the modifier first. */
@JvmName("buttonDecorationOf")
internal fun buttonDecoration(modifier: Modifier, decorations: ButtonDecorations, focusState: FocusState?, colors: Colors): Modifier =
  modifier.buttonDecoration(decorations, focusState, colors)

/** [SimpleButtonContent] under the toggle buttons' names: [foreground] for the text, [hintForeground] for the hint. */
fun ElnoviaContext.SimpleButtonContent(
  foreground: Color,
  hintForeground: Color,
  text: String? = null,
  textStyle: ThemeKey<TextSpec>,
  textFeatureSettings: Map<FontFeatureTag, Int> = emptyMap(),
  iconKey: ThemeKey<String>? = null,
  iconSide: IconSide = IconSide.Left,
  hintText: String?,
  iconSize: DpSize?,
  alignment: Alignment = Alignment.Center,
  iconPalette: Map<String, Color>? = null,
) = SimpleButtonContent(
  text, textStyle, textFeatureSettings, iconKey, iconSide, hintText, iconSize, alignment, iconPalette, foreground, hintForeground,
)

/** [buttonInteractivity] building its content with [contentBuilder], which the button styles make. */
@JvmName("buttonInteractivityWithContent")
fun ElnoviaContext.buttonInteractivity(
  onClick: HandlerScope.() -> Unit,
  modifier: Modifier,
  enabled: Boolean,
  analyticsMetadata: Analytics.Metadata,
  contentBuilder: ElnoviaContext.(ButtonState, FocusState?) -> Unit,
  unused: Unit = Unit,
) = buttonInteractivity(onClick, modifier, enabled, analyticsMetadata, buttonBuilder = contentBuilder)

/** [buttonInteractivity] whose content only tells whether the button is hovered and pressed. */
@JvmName("buttonInteractivityHoveredPressed")
fun ElnoviaContext.buttonInteractivity(
  onClick: HandlerScope.() -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  analyticsMetadata: Analytics.Metadata = Analytics.Metadata(Analytics.ComponentType.Button, null),
  content: ElnoviaContext.(hovered: Boolean, pressed: Boolean) -> Unit,
) = buttonInteractivity(onClick, modifier, enabled, analyticsMetadata, buttonBuilder = { state, _ ->
  content(state == ButtonState.Hovered || state == ButtonState.Pressed, state == ButtonState.Pressed)
})
