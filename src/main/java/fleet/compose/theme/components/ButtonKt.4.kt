package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Analytics
import elnovia.ElnoviaContext
import elnovia.state
import elnovia.ui.components.PopupExclusivityGroupId
import elnovia.ui.components.popupButton
import elnovia.ui.events.HandlerScope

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
  val borderColor = if (enabled) style.colors.border else style.colors.disabledBorder
  val backgroundColor = if (enabled) style.colors.background else style.colors.disabledBackground
  val separatorColor = if (enabled) style.colors.separatorDefault else style.colors.separatorDisabled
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
        Box(Modifier.width(1.dp).height(16.dp).background(separatorColor))
      }
      popupButton(
        { menuActions },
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
      MeasurePolicy { measurables, constraints ->
        val leftButton = measurables[1].measure(constraints)
        val separator = measurables[2].measure(constraints)
        val rightButton = measurables[3].measure(constraints)
        val fullWidth = leftButton.width + separator.width + rightButton.width
        val height = leftButton.height
        val border = measurables[0].measure(Constraints(fullWidth, fullWidth, height, height))
        val focusLeftButton = this@SplitButton.read(leftButtonHasFocus)
        layout(fullWidth, height) {
          border.place(0, 0)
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
