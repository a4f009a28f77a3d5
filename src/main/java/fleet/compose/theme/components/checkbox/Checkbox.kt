/*
 * Provides two-state and three-state checkboxes as a focusable, toggleable row that holds a box
 * and an optional label. The overloads that take a String label wrap it in UiText, coloured by the
 * current content colour, and delegate. The two-state Checkbox maps its Boolean to a CheckboxState
 * and reports the inverted value. TriStateCheckbox does the work: it maps the state to
 * ToggleableState, tracks the focus, picks every colour from CheckboxColors by checked state and
 * interaction, and draws the box, its icon and the label.
 */
package fleet.compose.theme.components.checkbox

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState

import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.InteractionState
import fleet.compose.theme.LocalContentColor
import fleet.compose.theme.collectInteractionStateAsState
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.focusRing
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface

import elnovia.ClosureContext

/**
 * Two-state checkbox with a plain text label; the label is always shown.
 */
@Composable
fun Checkbox(
  checked: Boolean,
  onCheckedChange: ((Boolean) -> Unit),
  label: (String),
  modifier: Modifier = Modifier,
  colors: CheckboxColors = CheckboxDefaults.colors(),
  align: Alignment.Vertical = Alignment.CenterVertically,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
  // The UiText lambda is passed as labelContent, so it is drawn with the label colour that
  // TriStateCheckbox provides.
  Checkbox (
    checked,
    onCheckedChange,
    modifier,
    colors,
    align,
    enabled,
    interactionSource,
    { UiText(label, LocalContentColor.current)
 })
}
/**
 * Two-state checkbox whose label is any content, or none.
 */
@Composable
fun Checkbox(
  checked: Boolean,
  onCheckedChange: ((Boolean) -> Unit),
  modifier: Modifier = Modifier,
  colors: CheckboxColors = CheckboxDefaults.colors(),
  align: Alignment.Vertical = Alignment.CenterVertically,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  labelContent: (@Composable () -> Unit)? = null
) {
  // The click always reports !checked and holds no state of its own. The box shows the new value
  // only after the caller passes it back in as checked.
  TriStateCheckbox (
    if (checked) CheckboxState.Checked else CheckboxState.Unchecked,
    { onCheckedChange(!checked) },
    modifier,
    colors,
    align,
    enabled,
    interactionSource,
    labelContent)
}
/**
 * Three-state checkbox with a plain text label.
 */
@Composable
fun TriStateCheckbox(
  state: CheckboxState,
  onClick: (() -> Unit),
  label: (String),
  modifier: Modifier = Modifier,
  colors: CheckboxColors = CheckboxDefaults.colors(),
  align: Alignment.Vertical = Alignment.CenterVertically,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
  TriStateCheckbox (
    state,
    onClick,
    modifier,
    colors,
    align,
    enabled,
    interactionSource,
    { UiText(label, LocalContentColor.current)
 })
}
/**
 * Three-state checkbox that does the drawing. onClick gets no value, so the caller decides what
 * the next state is.
 */
@Composable
fun TriStateCheckbox(
  state: CheckboxState,
  onClick: (() -> Unit),
  modifier: Modifier = Modifier,
  colors: CheckboxColors = CheckboxDefaults.colors(),
  align: Alignment.Vertical = Alignment.CenterVertically,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  labelContent: (@Composable () -> Unit)? = null
) {
  // Exhaustive, so a new CheckboxState value would fail to compile here rather than fall through.
  val toggleableState = when (state) {
      CheckboxState.Checked -> ToggleableState.On
      CheckboxState.Unchecked -> ToggleableState.Off
      CheckboxState.Partial -> ToggleableState.Indeterminate
  }
  // Null until the first focus event; a null value reads as unfocused.
  val isFocused = remember() { mutableStateOf<FocusState?>(null) }
  Row (
    modifier =
    modifier.let {
      // Only an enabled checkbox becomes a focus target. A disabled one is marked non-focusable.
      if (enabled) {
        val onFocusChanged: ClosureContext.(FocusState) -> Unit =
          {
            isFocused.value = it
        }
        it.onFocusChanged(onFocusChanged).focusTarget()
      }
      else it.nonFocusable()
    }.triStateToggleable(toggleableState, interactionSource, null as Indication?, enabled, Role.Checkbox, onClick),
    horizontalArrangement = Arrangement.spacedBy(CheckboxDefaults.contentSpacing),
    verticalAlignment = align) {
    // Delegated by `by`, so each read below sees the current state and recomposes this body when
    // it changes.
    val interactionState by interactionSource.collectInteractionStateAsState(enabled)
    val focusRingColor = colors.focusRingColor(state)
    val fillColor = colors.boxColor(state, interactionState)
    val focused = isFocused.value?.isFocused ?: false
    // The border reflects focus on top of the current interaction state
    val borderState = when (interactionState) {
      // Disabled carries no focus flag, so a disabled box never gets a focus border.
      InteractionState.Disabled -> InteractionState.Disabled
        is InteractionState.Hovered -> InteractionState.Hovered(focused)
        is InteractionState.Idle -> InteractionState.Idle(focused)
        is InteractionState.Pressed -> InteractionState.Pressed(focused)
    }
    // Uses borderState, not interactionState, so the border reacts to focus while the fill does
    // not.
    val borderColor = colors.borderColor(state, borderState)
    Box (
      contentAlignment = Alignment.Center) {
      // The 1 dp padding around the 14 dp box gives a 16 dp footprint. The focus ring and the
      // surface both use the checkbox shape.
      Box(
        Modifier
          .padding(CheckboxDefaults.boxPadding)
          .size(CheckboxDefaults.size)
          .focusRing(focused, CheckboxDefaults.shape, focusRingColor)
          .surface(fillColor, Thickness.Regular, borderColor, CheckboxDefaults.shape))
      // Unchecked has no icon, so only the empty box is shown.
      val iconKey = when (state) {
          CheckboxState.Checked -> ThemeKeys.checkmarkIcon
          CheckboxState.Partial -> ThemeKeys.partialCheckmarkIcon
          CheckboxState.Unchecked -> null
      }
      iconKey?.let {
        val iconColor = colors.iconColor(state, interactionState)
        // The icon is recoloured under the key "icon" with the icon colour, which changes only
        // when disabled.
        Icon(it, colors = mapOf("icon" to iconColor))
      }
    }
    // With no label the row holds just the box, and spacedBy adds no spacing after a single child.
    if (labelContent != null) {
      val contentColor = colors.contentColor(state, interactionState)
      CompositionLocalProvider(LocalContentColor provides contentColor) {
        labelContent()
      }
    }
  }
}
