/*
 * Renders a toggle button's body for one interaction state. It picks the selected or unselected
 * colors, adjusts them for the state and the focus, decorates a Box with them and fills the Box
 * through the caller's content builder.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import elnovia.ElnoviaContext
import elnovia.impl.Runtime

internal class ToggleButtonInteractivity(
  private val selected: Boolean,
  private val style: ToggleButtonStyle,
  private val contentBuilder: (ElnoviaContext, Colors) -> Unit,
) : (ElnoviaContext, ButtonState, FocusState?) -> Unit {
  override fun invoke(context: ElnoviaContext, buttonState: ButtonState, focusState: FocusState?) {
    val colors = if (selected) style.selectedColors else style.unselectedColors
    // buttonColors combines the base palette with buttonState and the focusState, which may be
    // null. The same finalColors drives both the decoration and the content, so the two match.
    val finalColors = buttonColors(buttonState, focusState, colors)
    // propagateMinConstraints passes the Box's minimum size down to the content. The closure's
    // array holds the same builder and colors that ToggleButtonContent captures.
    context.Box(
      Modifier.buttonDecoration(style.decorations, focusState, finalColors),
      propagateMinConstraints = true,
      content = Runtime.closure(arrayOf(contentBuilder, finalColors), ToggleButtonContent(contentBuilder, finalColors))
    )
  }
}
