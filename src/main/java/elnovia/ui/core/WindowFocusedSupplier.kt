/*
 * Returns the wrapped State's current value on each call rather than a captured snapshot.
 */
package elnovia.ui.core

import androidx.compose.runtime.State

internal class WindowFocusedSupplier(private val windowFocusedDelegate: State<Boolean>) : () -> Boolean {
    override fun invoke() = windowFocusedDelegate.value
}
