/*
 * A stateless function object whose every invocation returns true.
 */
package elnovia.ui.components

internal object MainDetailAlwaysTrue2 : () -> Boolean {
    override fun invoke(): Boolean = true
}
