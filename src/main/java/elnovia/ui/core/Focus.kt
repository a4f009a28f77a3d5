package elnovia.ui.core

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import elnovia.ElnoviaContext

/** The focus tree, built during composition parallel to the layout tree. */
sealed class FocusNode {
  abstract val parent: FocusNode?
  abstract val debugLocation: Any?

  val root: Root get() = generateSequence(this) { it.parent }.last() as Root

  /** The root of a window, layer or capture tree. */
  class Root(
    val debugName: String,
    override val debugLocation: DebugLocation,
    val captureFocus: () -> Boolean,
    override val parent: FocusNode? = null,
  ) : FocusNode()
}

private val LocalFocusNode: ProvidableCompositionLocal<FocusNode> = staticCompositionLocalOf(MissingFocusNodeProvider)

/** Makes [node] the current focus node for [content]. */
fun <R> ElnoviaContext.withFocusNode(node: FocusNode, content: ElnoviaContext.() -> R): R =
  CompositionLocalProvider(LocalFocusNode provides node) { content() }

val ElnoviaContext.focusNode: FocusNode get() = getCurrent(LocalFocusNode)

/** The root of a UI tree: its layout builder and focus root. */
class UIRoot(val layoutBuilder: LayoutBuilder?, val focusRoot: FocusNode.Root)
