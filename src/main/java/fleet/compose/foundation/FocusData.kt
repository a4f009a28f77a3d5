/*
 * Attaches focus data in two ways. The modifiers chain a FocusDataModifier and differ only in the
 * boolean they pass. The composable emits a focus data node directly.
 */
package fleet.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import elnovia.ElnoviaContext
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode
import elnovia.ui.core.emitFocus

fun Modifier.overrideFocusData(block: FocusDataContext.() -> Unit): Modifier {
    return this.then(FocusDataModifier(block, true))
}

fun Modifier.focusData(block: FocusDataContext.() -> Unit): Modifier {
    return this.then(FocusDataModifier(block, false))
}

@Composable
fun ElnoviaContext.focusData(data: FocusDataContext.() -> Unit) {
    // The block is stored on the node, not invoked here, and the node's DebugLocation is built
    // from the same block.
    val node = emitFocus { parent -> FocusNode.Data(parent, DebugLocation(data)) }
    node.data = data
}
