package fleet.compose.theme.overlay

import androidx.compose.foundation.layout.BoxChildData
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.core.OverlayHost as coreOverlayHost

/** What the content of [overlay] sees: the bounds of its anchor in the host; `align` places it within them. */
interface OverlayScope : BoxScope {
  val anchorBounds: IntRect
}

internal class OverlayContext(private val anchor: State<IntRect>, context: ElnoviaContext) : OverlayScope, ElnoviaContext by context {
  override val anchorBounds: IntRect get() = anchor.value
}

/**
 * Fills the host and places each child, measured up to the host's size, by its `align` (else [alignment]) within
 * the anchor's bounds; with [propagateMinConstraints] the children get the host's minimum size too.
 */
internal class OverlayBoxMeasurePolicy(
  private val alignment: Alignment,
  private val propagateMinConstraints: Boolean,
  private val anchorBounds: State<IntRect>,
) : MeasurePolicy {
  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    val childConstraints = if (propagateMinConstraints) constraints else constraints.copy(minWidth = 0, minHeight = 0)
    val placeables = measurables.map { it.measure(childConstraints) }
    val anchor = anchorBounds.value
    return layout(constraints.maxWidth, constraints.maxHeight) {
      placeables.forEachIndexed { i, p ->
        val a = (measurables[i].parentData as? BoxChildData)?.alignment ?: alignment
        p.place(anchor.topLeft + a.align(IntSize(p.width, p.height), anchor.size, layoutDirection))
      }
    }
  }
}

/** The id of nothing (the overlay modifier's wrapper has no id of its own). */
internal val Int.Companion.NULL: ID get() = 0

/** The overlay host of `elnovia.ui.core`, as the tree names it: shows the [overlay]s inside [content] keyed [key]. */
fun ElnoviaContext.OverlayHost(key: OverlayHostKey, content: ElnoviaContext.() -> Unit) = coreOverlayHost(key, content)
