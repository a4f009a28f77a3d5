/*
 * A stateless function object whose every invocation returns true.
 */
package elnovia.ui.components

internal object InnerMainDetailAlwaysTrue6 : () -> Boolean {
    override fun invoke(): Boolean = true
}
