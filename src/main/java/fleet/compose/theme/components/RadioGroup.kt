/*
 * Renders text options as a single-choice radio group, stacked vertically or laid out in a row.
 * RadioGroup keeps the current choice in a state cell seeded from selectedOption and chooses the
 * layout and gap from the style. It passes that cell to buildOptions, which draws one RadioButton
 * per option with optional gaps between them. Clicking an unselected button writes that option
 * into the cell, then reports it through onSelectedChange.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.impl.enterScope
import elnovia.impl.exitScope
import elnovia.state
import elnovia.ui.components.clickable
import elnovia.ui.core.boundary
import elnovia.ui.withModifier

@Composable
private fun ElnoviaContext.RadioButton(
  selected: Boolean = false,
  caption: String,
  onSelect: () -> Unit
) {
  val width = 14.dp
  val height = 14.dp
  val shape = RoundedCornerShape(9.dp)
  // Clicks on the button that is already selected are ignored, so onSelect runs only when the
  // choice changes.
  clickable(onClick = {
    if (!selected) onSelect()
  }) {
    Row(
      content = {
        // Outer ring, then a gap filled with the primary background
        val ring = Modifier.size(width, height).clip(shape).background(theme[ThemeKeys.checkboxOffBackgroundHovered])
          .padding(2.dp, 2.dp).clip(shape).background(theme[ThemeKeys.backgroundPrimary])
          .padding(2.dp, 2.dp)
        if (selected) {
          // The ring's two 2dp paddings on each side shrink the 14dp box to a 6dp filled dot for
          // the selected state.
          Spacer(ring.clip(shape).background(theme[ThemeKeys.checkboxOffBackgroundHovered]).size(width, height))
        }
        else {
          Spacer(ring.size(width, height))
        }
        Spacer(Modifier.width(2.dp))
        UiText(caption)
      })
  }
}
/**
 * With no style given, options stack vertically with no gap.
 */
fun defaultRadioGroupStyle(): RadioGroupStyle = RadioGroupStyle(true, 0.dp)
@Composable
fun ElnoviaContext.RadioGroup(
  options: List<String>,
  selectedOption: String? = null,
  userStyle: RadioGroupStyle? = null,
  onSelectedChange: (String) -> Unit
) {
  boundary {
    val selectedOptionState = state { selectedOption }
    val currentStyle = userStyle ?: defaultRadioGroupStyle()
    if (currentStyle.isVertical) {
      Column(
        content = {
          buildOptions(options, selectedOptionState, onSelectedChange) {
            // Zero spacing adds no Spacer at all.
            if (currentStyle.spacing == 0.dp) return@buildOptions
            Spacer(Modifier.height(currentStyle.spacing))
          }
        })
    } else {
      Row(
        content = {
          buildOptions(options, selectedOptionState, onSelectedChange) {
            if (currentStyle.spacing == 0.dp) return@buildOptions
            Spacer(Modifier.width(currentStyle.spacing))
          }
        })
    }
  }
}
@Composable
private fun ElnoviaContext.buildOptions(
  options: List<String>,
  selectedOptionState: StateCell<String?>,
  onSelectedChange: (String) -> Unit,
  gapBuilder: @Composable ElnoviaContext.() -> Unit
) {
  // Options are matched by string equality, so duplicate captions both appear selected when either
  // is chosen.
  options.forEachIndexed { index, _option ->
    // Each option gets its own scope keyed by its index
    elnoviaState?.enterScope(index)
    // A gap goes before every option but the first, so three options get two gaps.
    if (index != 0) gapBuilder()
    withModifier(Modifier.padding(vertical = 2.dp)) {
      RadioButton(read(selectedOptionState) == _option, _option) {
        selectedOptionState.update { _option }
        onSelectedChange(_option)
      }
    }
    // Closes the scope opened for this index, keeping enterScope and exitScope paired for each
    // option.
    elnoviaState?.exitScope()
  }
}
