/*
 * Default invalidation check that always returns true and does nothing else.
 */
package elnovia.ui.loop

internal object TryToInvalidateCurrentFrameDefault : () -> Boolean {
    override fun invoke(): Boolean =
        true
}
