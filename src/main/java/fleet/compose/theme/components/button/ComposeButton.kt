/*
 * Draws a button as a focusable, clickable row whose background, border and content colour follow
 * its interaction state. ButtonColors turns an InteractionState into a colour for each part.
 * PrimaryButtons and DangerousButtons hold default sizes, shapes and thicknesses, and
 * PrimaryButtons also reads its colours from the theme. ComposeButton gets the state from the
 * interaction source. While the button is enabled it registers an activation action on its focus
 * target, so the Confirm and Select triggers call the same closure as a pointer click. It draws a
 * focus outline only while focused and hands the content its colour through LocalContentColor.
 */
package fleet.compose.theme.components.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.onClick
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.model.Action
import elnovia.model.ActionId
import elnovia.model.ActionPresentation
import elnovia.model.CommonTrigger
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.InteractionState
import fleet.compose.theme.LocalContentColor
import fleet.compose.theme.collectInteractionStateAsState
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

/** The colours of a compose-style button: background, content and border by state, and its focus outline. */
data class ButtonColors(
  val background: Color,
  val backgroundHovered: Color,
  val backgroundDisabled: Color,
  val content: Color,
  val contentDisabled: Color,
  val border: Color,
  val borderHovered: Color,
  val borderDisabled: Color,
  val focusOutline: Color,
) {
  /**
   * Disabled takes the disabled colour and any Hovered, focused or not, takes the hovered colour.
   * Idle and Pressed both fall through to the default, so a press alone does not change the
   * background.
   */
  fun background(state: InteractionState): Color = when (state) {
    InteractionState.Disabled -> backgroundDisabled
    is InteractionState.Hovered -> backgroundHovered
    else -> background
  }

  /**
   * Only Disabled changes the content colour; hover and press keep the default.
   */
  fun content(state: InteractionState): Color = if (state == InteractionState.Disabled) contentDisabled else content

  /**
   * Uses the same mapping as background: Disabled, then any Hovered, then the default for Idle and
   * Pressed.
   */
  fun border(state: InteractionState): Color = when (state) {
    InteractionState.Disabled -> borderDisabled
    is InteractionState.Hovered -> borderHovered
    else -> border
  }
}

/**
 * Shared padding, reused as PrimaryButtons.contentPadding.
 */
object Buttons {
  val contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
}

object PrimaryButtons {
  val shape: Shape = RoundedCornerShape(4.dp)
  val smallShape: Shape = RoundedCornerShape(3.dp)
  /**
   * Nullable, because ComposeButton adds no border at all when it is given null.
   */
  val borderThickness: Dp? = Thickness.regular
  val focusOutlineThickness: Dp = Thickness.thick
  val minSize: DpSize = DpSize(60.dp, 24.dp)
  val largeMinSize: DpSize = DpSize(72.dp, 28.dp)
  val smallMinSize: DpSize = DpSize(48.dp, 20.dp)
  val contentPadding: PaddingValues = Buttons.contentPadding
  val smallContentPadding: PaddingValues = PaddingValues(horizontal = 4.dp, vertical = 2.dp)

  /**
   * Looks up each colour in the current theme every time it is called, so a theme change shows up
   * at the next call. It is an ElnoviaContext extension because the theme is read from that
   * context.
   */
  fun ElnoviaContext.buttonColors(): ButtonColors = ButtonColors(
    background = theme[ThemeKeys.primaryButtonBackgroundDefault],
    backgroundHovered = theme[ThemeKeys.primaryButtonBackgroundHovered],
    backgroundDisabled = theme[ThemeKeys.primaryButtonBackgroundDisabled],
    content = theme[ThemeKeys.primaryButtonTextDefault],
    contentDisabled = theme[ThemeKeys.primaryButtonTextDisabled],
    border = theme[ThemeKeys.primaryButtonBorderDefault],
    borderHovered = theme[ThemeKeys.primaryButtonBorderHovered],
    borderDisabled = theme[ThemeKeys.primaryButtonBorderDisabled],
    focusOutline = theme[ThemeKeys.primaryButtonFocusOutline],
  )
}

object DangerousButtons {
  val focusOutlineThickness: Dp = Thickness.thick
}

/**
 * One id shared by every ComposeButton. Each button attaches its action only to its own focus
 * target, through overrideContextActions.
 */
private val ComposeButtonActivation = ActionId("composeButton.activation")

/**
 * A button of [minSize] in [shape] around [content], coloured by its state: a click on it, or Enter
 * or Space while it has the focus, calls [onClick]. The focus draws an outline of [focusOutlineThickness].
 */
fun ElnoviaContext.ComposeButton(
  onClick: ClosureContext.() -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  shape: Shape = PrimaryButtons.shape,
  buttonColors: ButtonColors = with(PrimaryButtons) { buttonColors() },
  borderThickness: Dp? = PrimaryButtons.borderThickness,
  focusOutlineThickness: Dp = PrimaryButtons.focusOutlineThickness,
  minSize: DpSize = PrimaryButtons.minSize,
  contentPadding: PaddingValues = PrimaryButtons.contentPadding,
  content: RowScope.() -> Unit,
) {
  // Remembered across recompositions and written only by onFocusChanged, which is attached only
  // when enabled.
  val focused = remember { mutableStateOf(false) }
  // Reading .value here, during composition, makes this body recompose when the interaction state
  // changes, and the colours below follow it.
  val state = interactionSource.collectInteractionStateAsState(enabled).value
  // Wraps onClick with ClosureContext as its receiver, so the pointer path and the keyboard action
  // call the same closure.
  val click = { ClosureContext.onClick() }
  // The presentation carries enabled. Either trigger, Confirm or Select, runs click.
  val action = Action(ComposeButtonActivation, ActionPresentation("Button Activation", enabled), setOf(CommonTrigger.Confirm, CommonTrigger.Select)) { click() }
  // A disabled button gets no focus target and no action, so it cannot take the focus and keyboard
  // triggers never reach it.
  val focusable = if (enabled) modifier.onFocusChanged { focused.value = it.isFocused }.focusTarget().overrideContextActions(action) else modifier
  // The outline exists only while focused and is drawn behind the button's own background.
  val outline = if (!focused.value) Modifier else Modifier.drawBehind {
    val w = focusOutlineThickness.toPx()
    translate(-w / 2, -w / 2) {
      // Grows the outline by w and shifts it by -w/2, so the stroke, which is centred on the path,
      // lies just outside the bounds. For example, with a size of 60×24 px and w = 2 px, the path
      // is 62×26 starting at (-1,-1), and the stroke spans from -2 to 0 past each edge.
      drawOutline(shape.createOutline(Size(size.width + w, size.height + w), layoutDirection, this), buttonColors.focusOutline, style = Stroke(w))
    }
  }
  // The order of the modifiers matters. Focus and outline come outermost, then hover and click,
  // then the minimum size. Background comes before border so the border paints over it. Padding
  // comes last, so the content sits inside both.
  Row(
    focusable.then(outline)
      .hoverable(interactionSource, enabled)
      .onClick(enabled, click)
      .sizeIn(minWidth = minSize.width, minHeight = minSize.height)
      .background(buttonColors.background(state), shape)
      .let { if (borderThickness == null) it else it.border(borderThickness, buttonColors.border(state), shape) }
      .padding(contentPadding),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Inside the CompositionLocalProvider lambda the receiver is no longer RowScope, so the row is
    // captured here in order to call content on it.
    val row = this
    // Content reads its colour from LocalContentColor, chosen by the same state as the background.
    CompositionLocalProvider(LocalContentColor provides buttonColors.content(state)) { row.content() }
  }
}

/** [ComposeButton] under the names the combo box gives its colours and outline. */
fun ElnoviaContext.ComposeButton(
  onClick: ClosureContext.() -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  shape: Shape = PrimaryButtons.shape,
  colors: ButtonColors,
  borderThickness: Dp? = PrimaryButtons.borderThickness,
  minSize: DpSize = PrimaryButtons.minSize,
  thickness: Dp = PrimaryButtons.focusOutlineThickness,
  contentPadding: PaddingValues = PrimaryButtons.contentPadding,
  content: RowScope.() -> Unit,
) = ComposeButton(onClick, modifier, enabled, interactionSource, shape, colors, borderThickness, thickness, minSize, contentPadding, content)
