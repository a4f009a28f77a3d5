/*
 * Draws a toggle switch as a pill-shaped track with a circular thumb, optionally followed by a
 * label. The string-label overload wraps its text in a UiText and delegates to the main overload.
 * The main overload turns the interaction source into an interaction state and uses it, along with
 * checked, to pick the track, thumb and label colors from SwitchColors. The whole Row is the
 * toggleable, focusable target, and the label receives its color through LocalContentColor.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.LayoutDirection
import fleet.compose.theme.LocalContentColor
import fleet.compose.theme.collectInteractionStateAsState
import elnovia.ElnoviaContext

@Composable
context(_: ElnoviaContext)
fun Switch(
  checked: Boolean, onCheckedChange: (Boolean) -> Unit,
  label: String,
  align: Alignment.Vertical = Alignment.CenterVertically,
  modifier: Modifier = Modifier,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  colors: SwitchColors = SwitchDefaults.colors(),
) {
  // UiText reads LocalContentColor when labelContent runs, so it picks up the colors.contentColor
  // value that the main overload provides.
  Switch(
    checked = checked, onCheckedChange = onCheckedChange,
    align = align,
    modifier = modifier,
    interactionSource = interactionSource,
    colors = colors,
    labelContent = {
      UiText(label, color = current(LocalContentColor))
    }
  )
}

@Composable
context(_: ElnoviaContext)
fun Switch(
  checked: Boolean,
  onCheckedChange: (Boolean) -> Unit,
  align: Alignment.Vertical = Alignment.CenterVertically,
  modifier: Modifier = Modifier,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  colors: SwitchColors = SwitchDefaults.colors(),
  labelContent: (@FleetUtilityComposable @Composable context(ElnoviaContext) () -> Unit)? = null,
) {
  // Because enabled is fixed at true, both the interaction-state collection and toggleable always
  // treat the switch as enabled.
  val enabled = true

  // The same interaction state value feeds all three color lookups, so track, thumb and label
  // change color together.
  val interactionState = interactionSource.collectInteractionStateAsState(enabled)

  val trackColor = colors.trackColor(checked, interactionState.value)
  val thumbColor = colors.thumbColor(checked, interactionState.value)

  val density = current(LocalDensity)

  // Toggleable reports its interactions to the same interactionSource collected above, so clicks
  // show up in the colors. With indication null, the colors are the only visual feedback, and
  // clicking anywhere in the Row, label included, toggles the switch.
  Row(
    modifier = modifier.focusTarget()
      .toggleable(
        value = checked,
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        role = Role.Switch,
        onValueChange = onCheckedChange,
      ),
    horizontalArrangement = Arrangement.spacedBy(SwitchDefaults.contentPadding),
    verticalAlignment = align,
  ) {
    Canvas(Modifier.size(SwitchDefaults.size)) {
      // CircleShape gives a Rounded outline whose corner radius is half the shorter side, which
      // makes the track a pill; the cast depends on that.
      val rounded = CircleShape.createOutline(size, LayoutDirection.Ltr, density) as Outline.Rounded
      val path = Path()
      path.addRoundRect(rounded.roundRect)
      drawPath(path, trackColor)

      val physicalCircleOffset = SwitchDefaults.circleOffset.toPx()
      // Worked example: for a height of 20px and an offset of 2px, the radius is 8px and the
      // center y is 10px. The center x is 10px when unchecked, and 26px when checked at a width of
      // 36px.
      val radius = size.height / 2.0f - physicalCircleOffset
      // The thumb sits at the right end when checked and at the left end otherwise.
      val offset = if (checked) {
        Offset(
          x = size.width - physicalCircleOffset - radius,
          y = physicalCircleOffset + radius
        )
      } else {
        Offset(
          x = physicalCircleOffset + radius,
          y = physicalCircleOffset + radius
        )
      }

      // The thumb is drawn after the track, so it paints on top of it.
      drawCircle(thumbColor, radius = radius, center = offset)
    }

    if (labelContent != null) {
      // The content color is only looked up when there is a label to color.
      val contentColor = colors.contentColor(checked, interactionState.value)
      CompositionLocalProvider(LocalContentColor provides contentColor) {
        labelContent()
      }
    }
  }
}
