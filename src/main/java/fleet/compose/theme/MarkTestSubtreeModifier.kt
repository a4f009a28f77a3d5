/*
 * Tags content with a test subtree id: the extension appends a value-class modifier whose wrap
 * nests the content inside markTestSubtree with that id.
 */
package fleet.compose.theme

import elnovia.DebugLocation
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.markTestSubtree
import androidx.compose.ui.Modifier

@JvmInline
private value class MarkTestSubtreeModifier(private val id: String) : ElnoviaModifier {
    /**
     * Ignores debugLocation; only id shapes the returned wrapper.
     */
    override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit {
        return (@OptOutFromScopes { markTestSubtree(id, content) })
    }
}

/** Tags the content with [id], for tests to find the subtree. */
fun Modifier.markTestSubtree(id: String): Modifier = this then MarkTestSubtreeModifier(id)
