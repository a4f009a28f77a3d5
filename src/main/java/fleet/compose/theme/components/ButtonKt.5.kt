package fleet.compose.theme.components

import androidx.compose.animation.core.EaseOutExpo
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Analytics
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext
import elnovia.remember
import elnovia.ui.components.popupButton
import elnovia.ui.components.rememberPopupExclusivityGroupId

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
    SimpleMenuButton(text, style, enabled, menuActions, popupExclusivityGroupId = popupExclusivityGroupId)
  }
}

@Composable
private fun ElnoviaContext.SimpleMenuButton(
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
  val localStyle = style.copy(decorations = decorations.copy(shape = shape,
                                                             horizontalPadding = 4.dp,
                                                             verticalPadding = 2.dp,
                                                             height = 24.dp),
                              colors = style.colors.copy(border = Color.Transparent,
                                                         disabledBorder = Color.Transparent,
                                                         hoveredBorder = Color.Transparent,
                                                         focusedBorder = Color.Transparent))

  val popupButtonContent: ElnoviaContext.(Colors, Boolean) -> Unit = { colors, isPopupVisible ->
    Row(modifier = Modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically) {
      Label(text, style = style, enabled = enabled)
      AnimatedChevron(modifier = Modifier, isOpened = isPopupVisible, palette = colors.foreground)
    }
  }
  popupButton({
    Menu(menuActions)
  }, modifier = modifier, style = localStyle, enabled = enabled, popupExclusivityGroupId = popupExclusivityGroupId,
              popupButtonContent = popupButtonContent)
}

@Composable
private fun Modifier.borderAndBackground(
  style: ButtonStyle,
  enabled: Boolean,
): Modifier = noriaComposed { elnoviaContext ->
  with(elnoviaContext) {
    var hasFocus by remember { mutableStateOf(false) }
    val colors = style.colors

    // Border (if set via theme)
    val borderThickness = style.decorations.borderThickness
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
