/*
 * Default for the reconcile sync local; it always returns null, so no sync callback exists.
 */
package elnovia.ui.loop

internal object LocalReconcileSyncDefault : () -> (() -> Unit)? {
    override fun invoke(): (() -> Unit)? =
        null
}
