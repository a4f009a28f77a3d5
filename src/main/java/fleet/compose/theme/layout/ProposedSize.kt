package fleet.compose.theme.layout

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** A size asked for by the user; a null side follows the content. */
data class ProposedSize(val width: Dp? = null, val height: Dp? = null) {
  /** The proposal brought within [constraints]. */
  fun coerced(constraints: Constraints, density: Density): ProposedSize = with(density) {
    ProposedSize(
      width = width?.coerceIn(constraints.minWidth.toDp(), constraints.maxWidth.toDp()),
      height = height?.coerceIn(constraints.minHeight.toDp(), constraints.maxHeight.toDp()),
    )
  }
}

/** The axes on which a [Resizable] grows on both sides of its centre. */
enum class GrowAxis { HORIZONTAL, VERTICAL }

/** This rectangle in dp. */
context(density: Density)
fun Rect.toDpRect(): DpRect = with(density) { DpRect(left.toDp(), top.toDp(), right.toDp(), bottom.toDp()) }
