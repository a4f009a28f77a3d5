/*
 * Renders two pieces of layout metadata in sequence, the previous one first with a spacer between
 * them.
 */
package elnovia.ui.core

import androidx.compose.runtime.Composable
import elnovia.ElnoviaContext

data class CompositionLayoutNodeMeta(
    val previous: LayoutNodeMeta?,
    val current: LayoutNodeMeta,
) : LayoutNodeMeta {
    @Composable
    override fun ElnoviaContext.metaView() {
        // With no previous entry, only current is shown and no spacer is emitted.
        if (previous != null) {
            with(previous) { metaView() }
            metaSpacer()
        }
        with(current) { metaView() }
    }
}
