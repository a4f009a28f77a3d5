/*
 * Collects the two parts of a split layout: calls to first and second each store a Child whose
 * content is wrapped in its own boundary, and collect then returns both as a pair and clears them.
 * Every ElnoviaContext member is delegated to the wrapped context. collect works once; a repeat
 * call, or one made while either part is unset, throws IllegalArgumentException.
 */
package elnovia.ui.components.split

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.state
import elnovia.ui.core.boundary

class SplitContext(elnoviaContext: ElnoviaContext) : ElnoviaContext by elnoviaContext {

    data class Child(
        val visibility: StateCell<Boolean>,
        val shape: Shape = RectangleShape,
        val builder: @Composable ElnoviaContext.() -> Unit
    )

    private var first: Child? = null
    private var second: Child? = null

    var disposed = false

    /**
     * A later call replaces any part stored earlier, so only the last first call counts.
     */
    @Composable
    fun first(
        visibility: StateCell<Boolean> = state { true },
        shape: Shape = RectangleShape,
        builder: @Composable ElnoviaContext.() -> Unit
    ) {
        // Each part is rendered inside its own boundary
        first = Child(visibility, shape) { boundary { builder() } }
    }

    @Composable
    fun first(visibility: Boolean, shape: Shape = RectangleShape, builder: @Composable ElnoviaContext.() -> Unit) {
        // Wraps the plain Boolean in StateCell.Constant so both overloads store the same Child
        // shape.
        first(StateCell.Constant(visibility), shape, builder)
    }

    @Composable
    fun second(
        visibility: StateCell<Boolean> = state { true },
        shape: Shape = RectangleShape,
        builder: @Composable ElnoviaContext.() -> Unit
    ) {
        // Each part is rendered inside its own boundary
        second = Child(visibility, shape) { boundary { builder() } }
    }

    @Composable
    fun second(visibility: Boolean, shape: Shape = RectangleShape, builder: @Composable ElnoviaContext.() -> Unit) {
        second(StateCell.Constant(visibility), shape, builder)
    }

    fun collect(): Pair<Child, Child> {
        require(!disposed) { "SplitContext is disposed" }
        // Set before the null check, so even a failing collect leaves the context disposed.
        disposed = true
        require(first != null && second != null) {
            "First and Second split parts should be always provided. Use `visibility` state to hide or show the part."
        }
        val res = first!! to second!!
        first = null
        second = null
        return res
    }
}
