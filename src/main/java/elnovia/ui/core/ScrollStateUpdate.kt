/*
 * Computes the next scroll state from new content and viewport sizes. When the content size is
 * known and the stored density differs, it stores the new density and moves the position to the
 * same fraction of the new dp content size. A specified, finite position is then rounded to
 * pixels, clamped and stored back in dp with the new sizes; otherwise the state is returned
 * unchanged.
 */
package elnovia.ui.core

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toOffset
import kotlin.math.roundToInt
import elnovia.StateCell
import elnovia.readNonReactive

internal class ScrollStateUpdate (
  private val densityState: StateCell<Density>,
  private val density: Density,
  private val dpContentSize: DpSize,
  private val conversionDensity: Density,
  private val contentSize: IntSize,
  private val scrollSize: IntSize
) : (ScrollState) -> ScrollState {

  override fun invoke(
    scrollState: ScrollState
  ): ScrollState {
    // On a density change, keep the position at the same relative place of the content
    val newPosition =
      if (scrollState.contentSize != null && densityState.readNonReactive() != density) {
        densityState.update(
          ScrollDensityUpdate(
          density
        ))
        val offset = scrollState.position
        // Example: x 50dp in a 200dp wide content gives 0.25, so a 400dp new width puts x at
        // 100dp. A zero content dimension yields an infinite or NaN fraction, which the finiteness
        // check rejects.
        val xPercentage = offset.x / scrollState.contentSize!!.width
        val yPercentage = offset.y / scrollState.contentSize!!.height
        offset
          .copy(
            x = dpContentSize.width * xPercentage,
            y = dpContentSize.height * yPercentage
          )
      } else scrollState.position
    if (newPosition != DpOffset.Unspecified
        && conversionDensity.toOffset(newPosition).x.isFinite()
        && conversionDensity.toOffset(newPosition).y.isFinite()) {
      val newPositionTruncated =
        IntOffset(
          conversionDensity.toOffset(newPosition)
            .x
        .roundToInt(),
          conversionDensity.toOffset(newPosition)
            .y
        .roundToInt()
        )
      return scrollState.copy(
        conversionDensity.toDpOffset(
          clampScrollPosition(newPositionTruncated, contentSize, scrollSize)
            .toOffset()
        ),
        DpSize(
          conversionDensity.toDp(contentSize.width),
          conversionDensity.toDp(contentSize.height)
        ),
        DpSize(
          conversionDensity.toDp(scrollSize.width),
          conversionDensity.toDp(scrollSize.height)
        )
      )
    }
    else {
      return scrollState
    }
  }
}
