/*
 * Singleton function object returning SplitterStyle.Full on every invocation, with no arguments.
 */
package elnovia.ui.components

internal object LocalSplitterStyleDefault : () -> SplitterStyle {
    override fun invoke(): SplitterStyle {

        return SplitterStyle.Full
    }

}
