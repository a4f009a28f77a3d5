/*
 * A function object that returns true on every call.
 */
package elnovia.ui.components

private object MainDetailAlwaysTrue : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
