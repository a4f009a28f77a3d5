/*
 * Singleton function object returning false on every invocation, with no arguments.
 */
package elnovia.ui.components

internal object UseRoundedSelectionDefault : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
