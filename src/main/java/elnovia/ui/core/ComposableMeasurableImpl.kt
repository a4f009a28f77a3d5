/*
 * Adapts a layout lambda to ComposableMeasurable. A normal measure calls the lambda directly. All
 * four intrinsic queries instead run a full layout outside Elnovia and read the width or height of
 * the resulting thunk. During those runs measuringIntrinsicsThreadLocal is set, so layout code can
 * tell that it is measuring intrinsics.
 */
package elnovia.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Constraints
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.withoutElnovia

/* ComposableMeasurable that measures through the given layout lambda */
internal class ComposableMeasurableImpl(
  override val parentData: Any?,
  private val layout: ElnoviaContext.(constraints: Constraints) -> LayoutThunk,
  private val bindings: Bindings,
) : ComposableMeasurable {
  @Composable
  override fun ElnoviaContext.measure(constraints: Constraints): LayoutThunk =
    layout(constraints)

  /**
   * Min and max give the same answer: the width the layout picks with height capped at the given
   * value and width unbounded.
   */
  override fun minIntrinsicWidth(height: Int): Int =
    performIntrinsicLayout(Constraints(maxHeight = height)).width

  override fun maxIntrinsicWidth(height: Int): Int =
    performIntrinsicLayout(Constraints(maxHeight = height)).width

  /**
   * The same layout run as the width queries, with width capped instead of height.
   */
  override fun minIntrinsicHeight(width: Int): Int =
    performIntrinsicLayout(Constraints(maxWidth = width)).height

  override fun maxIntrinsicHeight(width: Int): Int =
    performIntrinsicLayout(Constraints(maxWidth = width)).height

  private fun performIntrinsicLayout(constraints: Constraints): LayoutThunk =
    bindings.capture().withoutElnovia {
      /*
       * Runs the layout outside of Elnovia with the thread flagged as measuring intrinsics,
       * restoring the previous flag afterwards.
       */
      val prevMeasuringIntrinsics = measuringIntrinsicsThreadLocal.get()
      // The finally block puts back the previous flag even if measure throws, so an enclosing
      // intrinsic run keeps its own value.
      try {
        measuringIntrinsicsThreadLocal.set(true)
        Runtime.enterScope(this, 2124)
        // The measured thunk is returned only for its width and height; it is not realized here.
        measure(constraints).also {
          Runtime.exitScope(this)
        }
      } finally {
        measuringIntrinsicsThreadLocal.set(prevMeasuringIntrinsics)
      }
    }
}
