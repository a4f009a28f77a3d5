/*
 * Singleton function object returning ScrollbarStyle.Rectangular on every invocation, with no
 * arguments.
 */
package elnovia.ui.components

internal object LocalScrollbarStyleDefault : () -> ScrollbarStyle {
    override fun invoke(): ScrollbarStyle {

        return ScrollbarStyle.Rectangular
    }

}
