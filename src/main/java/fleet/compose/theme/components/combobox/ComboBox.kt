/*
 * Builds a combo box: a single-line text input beside a toggle button, with a popup list shown
 * below the row. ComboBox and LargeComboBox differ only in input height limits and button minimum
 * size, and both delegate to BaseLargeComboBox. The popup's open state lives in the caller's
 * StateCell. The button, the context action, the popup's dismiss handler and list activation all
 * write that cell, and rendering reads it to choose the arrow and to show the popup. Picking a
 * list item copies its label into the text model, closes the popup and returns focus to the input.
 */
package fleet.compose.theme.components.combobox

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.InteractionState
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.button.Buttons
import fleet.compose.theme.components.button.ComposeButton
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.Theme
import elnovia.model.buildAction
import elnovia.state
import elnovia.ui.components.DropDownActionIds
import elnovia.ui.components.TextInput
import elnovia.ui.components.TextInputModel
import elnovia.ui.components.TextInputStateColors
import elnovia.ui.components.TextInputStyle
import elnovia.ui.components.defaultTextInputStyle
import elnovia.ui.components.list.ListModel
import elnovia.ui.core.boundary
import elnovia.ui.withModifier

/**
 * Compact variant that passes the tighter input style and ComboBoxButtons.minSize. The default
 * isPopupVisible is a fresh cell, so callers who need to observe or drive the popup must pass
 * their own.
 */
@Composable
fun <T> ElnoviaContext.ComboBox(
  textInputModel: TextInputModel,
  listModel: ListModel<T>,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  isPopupVisible: StateCell<Boolean> = state { false },
) {
  BaseLargeComboBox(
    textInputModel = textInputModel,
    listModel = listModel,
    enabled = enabled,
    isPopupVisible = isPopupVisible,
    textInputStyle = comboBoxInputStyle(),
    buttonMinSize = ComboBoxButtons.minSize,
    modifier = modifier,
  )
}

/**
 * Large variant that takes BaseLargeComboBox's default style (28–68 dp input) and
 * ComboBoxButtons.largeMinSize.
 */
@Composable
fun <T> ElnoviaContext.LargeComboBox(
  textInputModel: TextInputModel,
  listModel: ListModel<T>,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  isPopupVisible: StateCell<Boolean> = state { false },
) {
  BaseLargeComboBox(
    textInputModel = textInputModel,
    listModel = listModel,
    enabled = enabled,
    isPopupVisible = isPopupVisible,
    modifier = modifier,
  )
}

@Composable
private fun <T> ElnoviaContext.BaseLargeComboBox(
  textInputModel: TextInputModel,
  listModel: ListModel<T>,
  enabled: Boolean,
  isPopupVisible: StateCell<Boolean>,
  textInputStyle: TextInputStyle = largeComboBoxInputStyle(),
  buttonMinSize: DpSize = ComboBoxButtons.largeMinSize,
  modifier: Modifier,
) {
  boundary {
    // Remembered across recompositions so that the button and list activation can send focus back
    // to the text input.
    val focusRequester = remember { FocusRequester() }
    var isFocused by remember { mutableStateOf(false) }
    // Uses hasFocus, so focus on any focusable inside the wrapped content counts, not only the
    // modifier's own node.
    val focusModifier = Modifier.onFocusChanged { isFocused = it.hasFocus }
    // While enabled, a focused field with a closed popup offers an action to open it
    val contextModifier =
      if (enabled) {
        println("${!read(isPopupVisible)} && $isFocused")
        focusModifier.overrideContextActions(
          buildList {
            // The list is rebuilt on every recomposition. The Activate action is offered only
            // while the popup is closed and the content holds focus; otherwise an empty list is
            // passed.
            if (!read(isPopupVisible) && isFocused) {
              add(
                buildAction(DropDownActionIds.Activate.id, "Activate Popup") {
                  isPopupVisible.set(true)
                },
              )
            }
          },
        )
      } else {
        // When disabled, focus is still tracked but no context actions are overridden.
        focusModifier
      }
    withModifier(contextModifier) {
      Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the input all the row width left after the button.
        TextInput(
          textInputModel,
          style = textInputStyle,
          outerModifier = Modifier.weight(1.0f).focusRequester(focusRequester),
          singleLine = true,
          verticalTextAlignment = Alignment.CenterVertically,
        )
        // The button's arrow and its toggle both depend on the same cell, so the arrow always
        // matches the popup's visibility.
        ComboBoxButton(
          isActive = read(isPopupVisible),
          enabled = enabled,
          modifier = Modifier,
          minSize = buttonMinSize,
          onClick = {
            isPopupVisible.set(!isPopupVisible.get())
            if (isPopupVisible.get().not()) {
              // Runs only when this click closed the popup, because the value is read after the
              // toggle. For example, false becomes true (open) with focus left alone, while true
              // becomes false and focus returns to the input.
              focusRequester.requestFocus()
            }
          },
        )
      }
      if (read(isPopupVisible)) {
        // Anchor BottomStart with target TopStart places the list directly under the row, left
        // edges aligned.
        PositionedPopup(
          alignment = PopupAlignment(anchor = Alignment.BottomStart, target = Alignment.TopStart),
          onDismissRequest = { isPopupVisible.set(false) },
        ) {
          // On activation the popup closes first, then the chosen item's labelText replaces the
          // input text, and then focus moves back to the input.
          ListSurface(
            model = listModel,
            onActivation = {
              isPopupVisible.set(false)
              textInputModel.setText(it.labelText)
              focusRequester.requestFocus()
            },
          )
        }
      }
    }
  }
}

@Composable
private fun ElnoviaContext.ComboBoxButton(
  isActive: Boolean = false,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember(::MutableInteractionSource),
  minSize: DpSize = ComboBoxButtons.largeMinSize,
  onClick: ClosureContext.() -> Unit,
) {
  boundary {
    // Colors are resolved in ComboBoxButtons' scope on each composition, so they follow the
    // current theme.
    val buttonColors = with(ComboBoxButtons) { buttonColors() }
    ComposeButton(
      onClick = onClick,
      modifier = modifier,
      enabled = enabled,
      interactionSource = interactionSource,
      shape = ComboBoxButtons.shape,
      colors = buttonColors,
      borderThickness = ComboBoxButtons.borderThickness,
      minSize = minSize,
      thickness = Thickness.thick,
      contentPadding = Buttons.contentPadding,
    ) {
      // The up arrow shows while the popup is open, and the down arrow shows while it is closed.
      if (isActive) {
        PopupArrowUp()
      } else {
        PopupArrowDown()
      }
    }
  }
}

/**
 * Starts from the default text input style and replaces the shape, the start padding and the
 * colors for the enabled, focused and disabled states with combobox theme keys. selectionColor is
 * null in every state. Focused differs from enabled only in border color.
 */
@Composable
private fun ElnoviaContext.largeComboBoxInputStyle(): TextInputStyle =
  defaultTextInputStyle().let {
    it.copy(
      shape = RoundedCornerShape(4.dp),
      contentPadding = PaddingValues(start = 6.dp),
      colors =
        it.colors.copy(
          enabledColors =
            TextInputStateColors(
              borderColor = theme[ThemeKeys.comboboxBorderDefault],
              backgroundColor = theme[ThemeKeys.comboboxBackgroundDefault],
              contentColor = theme[ThemeKeys.comboboxTextDefault],
              selectionColor = null,
            ),
          focusedColors =
            TextInputStateColors(
              borderColor = theme[ThemeKeys.comboboxFocusBorderDefault],
              backgroundColor = theme[ThemeKeys.comboboxBackgroundDefault],
              contentColor = theme[ThemeKeys.comboboxTextDefault],
              selectionColor = null,
            ),
          disabledColors =
            TextInputStateColors(
              borderColor = theme[ThemeKeys.comboboxBorderDisabled],
              backgroundColor = theme[ThemeKeys.comboboxBackgroundDisabled],
              contentColor = theme[ThemeKeys.comboboxTextDisabled],
              selectionColor = null,
            ),
          focusOutlineColor = theme[ThemeKeys.comboboxFocusOutlineDefault],
        ),
      containAllInVerticalBounds = true,
      minHeight = 28.dp,
      maxHeight = 68.dp,
    )
  }

/**
 * Reuses the large style unchanged except for a tighter height range, 24–60 dp instead of 28–68
 * dp.
 */
@Composable
private fun ElnoviaContext.comboBoxInputStyle(): TextInputStyle =
  largeComboBoxInputStyle().copy(
    minHeight = 24.dp,
    maxHeight = 60.dp,
  )

/**
 * Any focused state gives a transparent border before the state is inspected. Unfocused Pressed
 * and Idle share the default border, Hovered has its own, and Disabled uses the disabled border.
 */
private fun InteractionState.toBorderColor(theme: Theme): Color =
  if (isFocused) {
    Color.Transparent
  } else {
    when (this) {
      InteractionState.Disabled -> theme[ThemeKeys.comboboxBorderDisabled]
      is InteractionState.Hovered -> theme[ThemeKeys.comboboxBorderHovered]
      is InteractionState.Pressed -> theme[ThemeKeys.comboboxBorderDefault]
      is InteractionState.Idle -> theme[ThemeKeys.comboboxBorderDefault]
    }
  }

/**
 * Focused and every unfocused state except Disabled resolve to the default background, so only an
 * unfocused Disabled state changes it.
 */
private fun InteractionState.toBackgroundColor(theme: Theme): Color =
  if (isFocused) {
    theme[ThemeKeys.comboboxBackgroundDefault]
  } else {
    when (this) {
      InteractionState.Disabled -> theme[ThemeKeys.comboboxBackgroundDisabled]
      is InteractionState.Hovered -> theme[ThemeKeys.comboboxBackgroundDefault]
      is InteractionState.Pressed -> theme[ThemeKeys.comboboxBackgroundDefault]
      is InteractionState.Idle -> theme[ThemeKeys.comboboxBackgroundDefault]
    }
  }
