/*
 * Reads the current, possibly null, container height from a mutable state on each call.
 */
package elnovia.ui.components.list

import androidx.compose.runtime.MutableState

internal class ContainerHeightGetter(val containerHeight: MutableState<Int?>) : () -> Int? {
  override fun invoke(): Int? = containerHeight.value
}
