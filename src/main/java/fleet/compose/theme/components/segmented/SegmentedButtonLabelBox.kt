/*
 * Box content callback for a segmented button's icon and label. It pads with the stored content
 * padding and passes the icon color, icon and label to SegmentedButtonContent within the receiving
 * BoxScope.
 */
package fleet.compose.theme.components.segmented

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import elnovia.ElnoviaContext

internal class SegmentedButtonLabelBox(
  private val contentPadding: PaddingValues,
  private val iconColor: Color,
  private val icon: (ElnoviaContext) -> Unit,
  private val label: (ElnoviaContext) -> Unit
) : (BoxScope) -> Unit {
  override fun invoke(context: BoxScope) {
    context.SegmentedButtonContent(Modifier.padding(contentPadding), iconColor, icon, label)
  }
}
