/*
 * Default for the frame-completion callbacks local: each call creates a new AtomicRef typed for a
 * persistent list of callbacks that take ClosureContext and FrameInfo.
 */
package elnovia.ui.loop

import fleet.util.AtomicRef
import kotlinx.collections.immutable.PersistentList
import elnovia.ClosureContext

internal object FrameCompletionCallbacksCompositionLocalDefault : () -> AtomicRef<PersistentList<(ClosureContext, RenderLoop.FrameInfo) -> Unit>> {
    override fun invoke(): AtomicRef<PersistentList<(ClosureContext, RenderLoop.FrameInfo) -> Unit>> =
        AtomicRef()
}
