/*
 * Adds a focus-requester layer to a modifier chain. When the modifier wraps content, it emits a
 * transparent focus node. It ties that node to the given FocusRequester's node collection for as
 * long as the composition remembers it. Then it runs the content under that node.
 */
package androidx.compose.ui.focus

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode
import elnovia.ui.core.emitFocus
import elnovia.ui.core.withFocusNode

private data class ElnoviaFocusRequesterModifier(val focusRequester: FocusRequester): ElnoviaModifier {

    override fun wrap(
        content: ElnoviaContext.() -> Unit,
        debugLocation: DebugLocation
    ): ElnoviaContext.() -> Unit {
        return (@OptOutFromScopes {
            val focusRequesterNode = emitFocus(ElnoviaFocusRequesterModifier::class) { parent -> FocusNode.Transparent(parent, "focusRequester", debugLocation) }
            // The key includes focusRequester, so swapping in a different requester forgets the
            // old observer, which removes the node, and remembers a new one, which adds the node
            // to the new requester.
            remember(ElnoviaFocusRequesterModifier::class, focusRequester) {
                object : RememberObserver {
                    override fun onRemembered() {
                        focusRequester.focusRequesterNodes.add(focusRequesterNode)
                    }

                    override fun onForgotten() {
                        focusRequester.focusRequesterNodes.remove(focusRequesterNode)
                    }

                    /**
                     * Abandoned means the value was never committed, so the same removal as
                     * onForgotten is applied.
                     */
                    override fun onAbandoned() {
                        focusRequester.focusRequesterNodes.remove(focusRequesterNode)
                    }
                }
            }
            withFocusNode(focusRequesterNode, content)
        })
    }

}

/**
 * Data class equality compares the requester, so re-creating the modifier with the same requester
 * compares equal.
 */
fun Modifier.focusRequester(focusRequester: FocusRequester): Modifier = this then ElnoviaFocusRequesterModifier(focusRequester)
