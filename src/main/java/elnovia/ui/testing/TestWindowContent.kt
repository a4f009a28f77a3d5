/*
 * Sets up a test window for composition: it builds an owner from the window and scale, wraps the
 * window manager as a URI handler, and renders the content inside the common composition locals.
 */
package elnovia.ui.testing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ProvideCommonCompositionLocals
import kotlin.jvm.internal.Ref
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutNode
import elnovia.ui.platform.rememberElnoviaOwner
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager

@Composable
internal fun TestWindowContent(
        window: Window,
        scale: Float,
        windowManager: WindowManager,
        content: @Composable () -> Unit,
        sideLength: Int,
        layoutNodeHolder: Ref.ObjectRef<LayoutNode?>,
        focusNodeHolder: Ref.ObjectRef<FocusNode?>
) {
        val owner = rememberElnoviaOwner(window, scale)
        // Keyed on windowManager, so the handler is rebuilt only when a different manager is
        // passed and other recompositions reuse it.
        val uriHandler = remember(windowManager) { WindowUriHandler(windowManager) }
        ProvideCommonCompositionLocals(owner = owner, uriHandler = uriHandler) {
                // The owner given to the locals is also passed to the body, so both use one
                // instance.
                TestWindowContentBody(
                        content = content,
                        sideLength = sideLength,
                        layoutNodeHolder = layoutNodeHolder,
                        owner = owner,
                        focusNodeHolder = focusNodeHolder
                )
        }
}
