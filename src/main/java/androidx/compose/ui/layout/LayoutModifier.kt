/*
 * Wraps a measure lambda in a layout modifier element, so that Modifier.layout can measure the
 * wrapped content under the incoming constraints and report its own size and placement.
 */
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Constraints
import elnovia.ui.LayoutModifierElement

private data class LayoutElement(val measure: MeasureScope.(Measurable, Constraints) -> MeasureResult) : LayoutModifierElement {
  /**
   * Runs the stored lambda with this scope as its receiver.
   */
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult =
    measure(this, measurable, constraints)
}

/** Measures and places the content with [measure]. */
fun Modifier.layout(measure: MeasureScope.(Measurable, Constraints) -> MeasureResult): Modifier =
  this then LayoutElement(measure)
