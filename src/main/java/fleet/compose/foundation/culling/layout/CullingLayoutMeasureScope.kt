package fleet.compose.foundation.culling.layout

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.IntRect
import elnovia.ElnoviaContext

/** The scope of a [CullingLayout]'s policy: its [layout] takes content that is emitted for the visible bounds only. */
interface CullingLayoutMeasureScope : IntrinsicMeasureScope {
  fun layout(
    width: Int,
    height: Int,
    alignmentLines: Map<AlignmentLine, Int> = emptyMap(),
    content: ElnoviaContext.(IntRect) -> Unit,
  ): MeasureResult
}

/** A measured size together with the content to emit once the visible bounds are known. */
class CullingLayoutMeasureResult(
  result: MeasureResult,
  val content: ElnoviaContext.(IntRect) -> Unit,
) : MeasureResult by result
