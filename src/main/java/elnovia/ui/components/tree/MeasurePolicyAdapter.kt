/*
 * Wraps a plain measuring function as a Compose MeasurePolicy, forwarding each measure call with
 * the receiver scope as the first argument.
 */
package elnovia.ui.components.tree

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.FunctionAdapter

internal class MeasurePolicyAdapter(private val function: (MeasureScope, List<Measurable>, Constraints) -> MeasureResult) : MeasurePolicy, FunctionAdapter {
  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult = function(this, measurables, constraints)

  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Two adapters are equal when they wrap equal functions, so wrapping TreeItemMeasurePolicy twice
   * gives equal policies, and hashCode agrees with this.
   */
  override fun equals(other: Any?): Boolean = other is MeasurePolicy && other is FunctionAdapter && function == other.getFunctionDelegate()

  override fun hashCode(): Int = function.hashCode()
}
