package elnovia.ui.components.tree

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import elnovia.ClosureContext

/** Default indentation: an extra 8dp for any nested level, plus one [defaultTreeXOffsetStep] per level. */
internal object TreeDefaultXOffset : (ClosureContext, Int) -> Dp {
  override fun invoke(closureContext: ClosureContext, nestedLevel: Int): Dp {
    val offsetBeforeCollapse = 8.dp * nestedLevel.coerceIn(0, 1)
    val offset = defaultTreeXOffsetStep * nestedLevel
    return offsetBeforeCollapse + offset
  }
}
