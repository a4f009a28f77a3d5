/*
 * Keeps a stack of layout emission locations in a composition local and builds UI roots inside it.
 * withLayoutEmissionLocation adds a child entry to whatever stack is current, or starts a new
 * stack, and runs content under it. layoutEmissionStack reads that stack back. uiRoot sets up a
 * focus node scope and an emission location, then collects the content's layout builder into a
 * UIRoot.
 */
package elnovia.ui.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticOptimizedCompositionLocalOf
import elnovia.ElnoviaContext

@get:Composable
@get:ReadOnlyComposable
val ElnoviaContext.layoutEmissionStack: LayoutEmissionStack
    get() {
        // Fails with the given message when no enclosing withLayoutEmissionLocation has provided a
        // stack.
        return requireNotNull(getCurrent(LocalLayoutEmissionStack)) { "LocalLayoutEmissionStack is not provided" }
    }

@Composable
fun <T> ElnoviaContext.withLayoutEmissionLocation(
    emissionLocation: DebugLocation,
    debugName: String? = null,
    content: ElnoviaContext.() -> T,
): T {
    return CompositionLocalProvider(
        LocalLayoutEmissionStack provides (getCurrent(LocalLayoutEmissionStack)?.child(emissionLocation, debugName)
            ?: LayoutEmissionStack(emissionLocation, debugName)),
    ) {
        content()
    }
}

@Composable
fun ElnoviaContext.uiRoot(
    focusNode: FocusNode,
    debugName: String,
    content: ElnoviaContext.() -> Unit,
): UIRoot {
    // While intrinsics are being measured, a throwaway root focus node built with a lambda
    // returning false is used instead of the caller's node.
    val newFocusNode = if (measuringIntrinsicsThreadLocal.get()) {
        FocusNode.Root("uiRoot (dummy)", DebugLocation(content), { false })
    } else {
        focusNode
    }
    return withFocusNode(newFocusNode) {
        withLayoutEmissionLocation(DebugLocation(content), debugName) {
            val childLayoutBuilder = collectLayoutBuilder(content)
            UIRoot(childLayoutBuilder, newFocusNode.root)
        }
    }
}

/**
 * Its null default is what lets layoutEmissionStack detect a missing provider and lets
 * withLayoutEmissionLocation start a new stack.
 */
private val LocalLayoutEmissionStack: ProvidableCompositionLocal<LayoutEmissionStack?> =
    staticOptimizedCompositionLocalOf(10) { null }
