/*
 * Measures each item once by running the renderer in a short-lived composition built from the
 * captured bindings, laying out what it emits under the fixed constraints and caching the
 * resulting size.
 */
package elnovia.ui.util

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import elnovia.CapturedBindings
import elnovia.ElnoviaContext
import elnovia.UpdateQueue
import elnovia.elnovia
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.performLayout

/** The sizes of what [renderer] draws for each item within [constraints], measured once each, outside any render. */
class MeasureCache<T>(
  private val renderer: (ElnoviaContext, T) -> Unit,
  private val constraints: Constraints,
  private val bindings: CapturedBindings,
) {
  private val sizes = HashMap<T, IntSize>()

  /**
   * The lock is held for the whole measurement, so concurrent callers measure an item only once;
   * equal items share one cached size.
   */
  fun measureItem(item: T): IntSize = synchronized(sizes) {
    sizes.getOrPut(item) {
      var size = IntSize.Zero
      elnovia(bindings, UpdateQueue {}) {
        val thunk = performLayout(collectLayoutBuilder { renderer(this, item) }, constraints)
        size = IntSize(thunk.width, thunk.height)
      }.destroy()
      size
    }
  }
}
