/*
 * Supplies the constant true as a zero-argument function object.
 */
package elnovia.ui.components

internal object InnerMainDetailIsDetailVisibleDefault : () -> Boolean {
    override fun invoke(): Boolean = true
}
