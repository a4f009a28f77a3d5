/*
 * Default for the frame-invalidation callbacks local: each call returns a new AtomicRef typed for
 * a persistent list of Boolean-returning callbacks.
 */
package elnovia.ui.loop

import fleet.util.AtomicRef
import kotlinx.collections.immutable.PersistentList

internal object FrameInvalidationCallbacksCompositionLocalDefault : () -> AtomicRef<PersistentList<() -> Boolean>> {
    override fun invoke(): AtomicRef<PersistentList<() -> Boolean>> =
        AtomicRef()
}
