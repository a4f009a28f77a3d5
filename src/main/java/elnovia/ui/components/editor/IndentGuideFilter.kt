package elnovia.ui.components.editor

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Keeps only guides whose bottom lies strictly below their top.
 */
private data object IndentGuideFilter : (List<Dp>) -> Boolean {
  override fun invoke(it: List<Dp>): Boolean {
    // Needs at least two elements and throws on a shorter list. Extra elements are ignored.
    val (dpMin, dpMax) = it
    return Dp(dpMax.value - dpMin.value) > 0.dp
  }
}
