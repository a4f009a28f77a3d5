/*
 * Renders a single-choice segmented button row whose selected container is driven by four animated
 * State values: color, alpha factor, bounds and scale. Each call reads their current values and
 * builds a modifier that draws the container in the color faded by the alpha factor, at the
 * current bounds, shape and scale. It then adds alpha and a clip to the selected bounds in the
 * button shape, and passes the result to SegmentedButtonRow with the caller's content.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import fleet.compose.theme.graphics.applyAlpha
import elnovia.ElnoviaContext

internal class InnerSingleChoiceSegmentedButtonRowContent(
    private val buttonShape: Shape,
    private val content: SingleChoiceSegmentedButtonRowScope.() -> Unit,
    private val selectedColorState: State<Color>,
    private val alphaFactorState: State<Float>,
    private val boundsState: State<Rect>,
    private val scaleFactorState: State<Float>
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
            // Draws the animated selected container behind the row and clips it to the selected bounds.
            val selectedContainer = Modifier.drawSelectedContainer(
                selectedColor = selectedColorState.value.applyAlpha(alphaFactorState.value),
                selectedBounds = boundsState.value,
                buttonShape = buttonShape,
                scale = scaleFactorState.value
            ).alpha(alphaFactorState.value)
            // boundsState is read again within the same call, so the clip and the drawn container
            // use the same bounds.
            context.SegmentedButtonRow(selectedContainer.clipSelectedContainer(boundsState.value, buttonShape), null, content = content)
  }
}
