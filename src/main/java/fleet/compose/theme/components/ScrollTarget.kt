package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.remember
import elnovia.ui.core.LayoutNode
import elnovia.ui.core.LocalScrollContainer
import elnovia.ui.core.ScrollContainer
import elnovia.ui.core.ScrollKind
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.scrollTo

/** A place within scroll content that can be brought into view in its scroll container. */
class ScrollTarget internal constructor(
  internal val container: ScrollContainer?,
  private val bindings: Bindings,
) {
  internal var node: LayoutNode? = null

  /** Who asked for the latest scroll of this target. */
  var latestAuthor: Any? = null
    internal set

  /** Scrolls as little as shows the whole target, once the frame is laid out. */
  fun scrollIntoView() =
    scrollTo(bindings, this, bindings[LocalDensity], null, ScrollKind.Visible, ScrollKind.Visible, null, null) {}

  /** The target's bounds in the content of its scroll container, in px. */
  internal fun bounds(): IntRect? {
    val root = container?.node?.children?.singleOrNull() ?: return null
    val target = node ?: return null
    fun find(n: LayoutNode, origin: IntOffset): IntOffset? {
      if (n === target) return origin
      for (c in n.children) find(c, origin + c.position)?.let { return it }
      return null
    }
    return find(root, IntOffset.Zero)?.let { IntRect(it, target.size) }
  }
}

/** Emits [content], which gets the [ScrollTarget] of what it emits. */
@Composable
fun ElnoviaContext.ScrollTarget(content: ElnoviaContext.(ScrollTarget) -> Unit) {
  val target = remember { ScrollTarget(getCurrent(LocalScrollContainer), bindings) }
  val id = ID()
  val child = collectLayoutBuilder { content(target) }
  emitLayout(LayoutBuilder(id) { constraints ->
    val thunk = performLayout(child, constraints)
    LayoutThunk(id, thunk.width, thunk.height, constraints) { viewport ->
      realizeThunk(thunk, viewport).also { target.node = it.node }
    }
  })
}
