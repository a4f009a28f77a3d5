/*
 * Always returns true; MainDetail seeds its isDetailVisible state with it.
 */
package elnovia.ui.components

internal object MainDetailIsDetailVisibleDefault : () -> Boolean {
    override fun invoke(): Boolean = true
}
