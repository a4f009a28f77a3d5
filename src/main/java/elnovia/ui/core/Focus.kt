package elnovia.ui.core

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusPropertiesImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.ModifierLocalFocusChangeListener
import androidx.compose.ui.focus.ModifierLocalFocusPropertyConfigurator
import elnovia.ArrayValue
import elnovia.Bindings
import elnovia.Cell
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.cell
import elnovia.model.ActionContext
import elnovia.model.ActionManager
import elnovia.model.CommonDataKeys
import elnovia.model.FocusDataKey
import elnovia.model.putWeighted
import elnovia.remember
import fleet.compose.foundation.FocusDataContext

/** "Which child holds focus" at a root or a target: the nearest target below on the selected path. */
interface Selector {
  val selectedNode: FocusNode.Target?
  fun selectedChild(): FocusNode?
}

/** The focus tree, built during composition parallel to the layout tree. */
sealed class FocusNode {
  abstract val parent: FocusNode?
  abstract val debugLocation: Any?

  val root: Root get() = generateSequence(this) { it.parent }.last() as Root

  internal val childList = ArrayList<FocusNode>()
  val children: List<FocusNode> get() = childList

  /** The child emitted last in the running pass; a new child goes right after it. */
  internal var cursor: FocusNode? = null

  internal val ancestorsOrSelf: Sequence<FocusNode> get() = generateSequence(this) { it.parent }

  fun treeDescription(): String = treeDescription(this)

  /** Whether the focused target is this node or below it, in a root that holds focus. */
  fun hasGlobalFocus(): Boolean {
    val focused = root.focused ?: return false
    return root.captureFocus() && this in focused.ancestorsOrSelf
  }

  fun selfOrParentSelector(): Selector = ancestorsOrSelf.first { it is Selector } as Selector

  /** The child of this node on the way to [node], or null when [node] is not below it. */
  internal fun childTowards(node: FocusNode?): FocusNode? = node?.ancestorsOrSelf?.firstOrNull { it.parent === this }

  /** The root of a window, layer or capture tree. */
  class Root(
    val debugName: String,
    override val debugLocation: DebugLocation,
    val captureFocus: () -> Boolean,
    override val parent: FocusNode? = null,
  ) : FocusNode(), Selector {
    private val focusedCell = mutableStateOf<Target?>(null)
    private var current: Target? = null

    /** The focused target; reading it in render makes the reader follow focus. */
    val focused: Target? get() = focusedCell.value.let { current }

    override var selectedNode: Target? = null
    override fun selectedChild(): FocusNode? = childTowards(selectedNode)

    internal fun setFocused(target: Target?) {
      val old = current
      if (old === target) return
      current = target
      focusedCell.value = target
      var below = target ?: return notify(old)
      for (node in target.ancestorsOrSelf.drop(1)) {
        if (node is Target) node.selectedNode = below.also { below = node }
        if (node is Root) node.selectedNode = below
      }
      notify(old)
    }

    private fun notify(old: Target?) {
      val touched = old?.ancestorsOrSelf.orEmpty() + focused?.ancestorsOrSelf.orEmpty()
      for (target in touched.filterIsInstance<Target>().distinct()) {
        val state = when {
          target === focused -> FocusStateImpl.Active
          target.hasGlobalFocus() -> FocusStateImpl.ActiveParent
          else -> FocusStateImpl.Inactive
        }
        if (state != target.reportedState) {
          target.reportedState = state
          target.changeListener(ClosureContext, state)
        }
      }
    }

    override fun toString(): String = "Root($debugName)"
  }

  /** A focusable element; its properties and change listener come from the modifiers before it. */
  class Target(
    override val parent: FocusNode,
    val debugName: String,
    override val debugLocation: DebugLocation,
    val bindings: Bindings,
    val modal: Boolean = false,
    val layerRoot: Boolean = false,
  ) : FocusNode(), Selector {
    var propertyConfigurator: FocusProperties.() -> Unit = EmptyFocusProperties
    var changeListener: ClosureContext.(FocusState) -> Unit = EmptyFocusChange
    internal var reportedState: FocusState = FocusStateImpl.Inactive

    val properties: FocusProperties
      get() = FocusPropertiesImpl().apply {
        if (layerRoot) FocusLayerRootProperties(this)
        propertyConfigurator()
      }

    /** Whether focus is on this target or below it. */
    val isEntered: Boolean get() = root.focused?.ancestorsOrSelf?.any { it === this } == true

    override var selectedNode: Target? = null
    override fun selectedChild(): FocusNode? = childTowards(selectedNode)

    /** The nearest targets below, through transparent nodes, in order. */
    fun selectableChildren(): List<Target> = targetsBelow(this)

    override fun toString(): String = "Target($debugName)"
  }

  /** A grouping node that takes no focus itself (requesters, overlays, culling). */
  class Transparent(
    override val parent: FocusNode,
    val debugName: String = "",
    override val debugLocation: Any? = null,
  ) : FocusNode() {
    fun addChild(node: FocusNode) {
      childList.add(node)
    }

    fun clearChildren() = childList.clear()

    /** The data children and [selected], if it is a child, with nested transparent nodes resolved. */
    fun selectedChildAndData(selected: Target?): List<FocusNode> = childList.flatMap {
      when (it) {
        is Data -> listOf(it)
        is Target -> if (it === selected) listOf(it) else emptyList()
        is Transparent -> it.selectedChildAndData(selected)
        is Root -> emptyList()
      }
    }

    override fun toString(): String = "Transparent($debugName)"
  }

  /** Contributes action-context data (actions, handlers, keys) along the focus path. */
  class Data(override val parent: FocusNode, override val debugLocation: DebugLocation) : FocusNode() {
    var data: FocusDataContext.() -> Unit = {}

    override fun toString(): String = "Data($debugLocation)"
  }
}

private fun targetsBelow(node: FocusNode): List<FocusNode.Target> = node.children.flatMap {
  when (it) {
    is FocusNode.Target -> listOf(it)
    is FocusNode.Transparent -> targetsBelow(it)
    else -> emptyList()
  }
}

/** One step of a focus search: a target in focus order, or a redirection to a requester. */
sealed class FocusSearchResult {
  class Default(val focusTarget: FocusNode.Target) : FocusSearchResult()
  class Redirect(val requester: FocusRequester, val target: FocusNode.Target) : FocusSearchResult()
}

fun childSearchResultsInFocusOrder(t: FocusNode.Target, forward: Boolean): List<FocusSearchResult> =
  t.selectableChildren().map { FocusSearchResult.Default(it) }.let { if (forward) it else it.asReversed() }

/** Nodes seen by the running traversal, for cycle detection while debugging; null when off. */
internal var visitedNodes: MutableSet<Any>? = null

fun treeDescription(node: FocusNode): String =
  DfsFocusNodeIterator(node).asSequence().joinToString("\n") { n ->
    "  ".repeat((n as FocusNode).ancestorsOrSelf.count() - node.ancestorsOrSelf.count()) + n
  }

/** The root of a UI tree: its layout builder and focus root. */
class UIRoot(val layoutBuilder: LayoutBuilder?, val focusRoot: FocusNode.Root)

@DslMarker
annotation class ElnoviaDsl

enum class Initiator { MouseEvent, KeyboardEvent }

private val LocalFocusNode: ProvidableCompositionLocal<FocusNode> = staticCompositionLocalOf(MissingFocusNodeProvider)

/**
 * Makes [node] the current focus node for [content]. Below a target the focusProperties and
 * onFocusChanged chains start again: they belong to the nearest target.
 */
fun <R> ElnoviaContext.withFocusNode(node: FocusNode, content: ElnoviaContext.() -> R): R {
  node.cursor = null
  return if (node is FocusNode.Target) {
    CompositionLocalProvider(
      LocalFocusNode provides node,
      ModifierLocalFocusPropertyConfigurator provides EmptyFocusProperties,
      ModifierLocalFocusChangeListener provides EmptyFocusChange,
    ) { content() }
  } else CompositionLocalProvider(LocalFocusNode provides node) { content() }
}

val ElnoviaContext.focusNode: FocusNode get() = getCurrent(LocalFocusNode)

@JvmName("focusNodeOf")
fun ElnoviaContext.getFocusNode(): FocusNode = focusNode

private class FocusNodeAttachment<T : FocusNode>(val node: T) : RememberObserver {
  override fun onRemembered() {
    val parent = node.parent ?: return
    parent.childList.add(parent.cursor?.let { parent.childList.indexOf(it) + 1 } ?: 0, node)
  }

  override fun onForgotten() {
    node.parent?.childList?.remove(node)
    val root = node.root
    // the focus goes to the nearest target around the node that leaves, as a search field closing gives it back to its list
    if (root.focused?.ancestorsOrSelf?.any { it === node } == true)
      root.setFocused(node.parent?.ancestorsOrSelf?.firstOrNull { it is FocusNode.Target && it.properties.canFocus && isAttached(it) } as FocusNode.Target?)
  }

  override fun onAbandoned() {}
}

/** A child of the current focus node, made once (under [key]) and kept in the tree while this call is. */
fun <T : FocusNode> ElnoviaContext.emitFocus(key: Any? = null, factory: (parent: FocusNode) -> T): T {
  val parent = focusNode
  // the emitting call site is part of the key: a slot that another emitter held before gets a node of its own kind
  val node = remember(ArrayValue(arrayOf(key, parent, factory.javaClass))) { FocusNodeAttachment(factory(parent)) }.node
  parent.cursor = node
  return node
}

/** A cell that is true while the current focus node has global focus. */
fun focusState(ctx: ElnoviaContext): Cell<Boolean> = ctx.cell { focusNode.hasGlobalFocus() }

@JvmName("focusStateOf")
fun ElnoviaContext.focusState(): Cell<Boolean> = focusState(this)

/** The layer [node] is in: its nearest layer root target, or its root. */
private fun layerOf(node: FocusNode): FocusNode =
  node.ancestorsOrSelf.firstOrNull { it is FocusNode.Target && it.layerRoot } ?: node.root

/** Whether focus is inside the layer of [node]. */
fun hasFocusInLayer(node: FocusNode): Boolean = layerOf(node).hasGlobalFocus()

/** Makes the content its own focus layer; a modal layer keeps focus inside it. */
fun Modifier.focusLayerRoot(modal: Boolean, id: Any? = null, onFocusLost: () -> Unit = {}): Modifier =
  this then FocusLayerRootModifier(modal, id, onFocusLost)

/** The modal layer that holds focus in [root], if any: focus cannot leave it. */
private fun modalLayer(root: FocusNode.Root): FocusNode.Target? =
  root.focused?.ancestorsOrSelf?.firstOrNull { it is FocusNode.Target && it.layerRoot && it.modal } as FocusNode.Target?

/** Whether [node] is still in its root's tree. */
internal fun isAttached(node: FocusNode): Boolean = node.ancestorsOrSelf.zipWithNext().all { (child, parent) -> child in parent.children }

/** Focuses [target] unless a modal layer holding focus does not contain it. */
internal fun focus(target: FocusNode.Target): Boolean {
  val root = target.root
  val modal = modalLayer(root)
  if (modal != null && modal !in target.ancestorsOrSelf) return false
  root.setFocused(target)
  return true
}

private fun firstFocusable(node: FocusNode): FocusNode.Target? {
  val tops = if (node is FocusNode.Target) listOf(node) else targetsBelow(node)
  return tops.firstNotNullOfOrNull { top ->
    FocusTargetIterator(top, FocusDirection.Next).asSequence().firstOrNull { it.properties.canFocus }
  }
}

/** Focuses the first focusable target under the requester node [node]. */
fun requestFocus(node: FocusNode.Transparent): Boolean = firstFocusable(node)?.let { focus(it) } ?: false

private fun FocusRequester.resolve(): FocusNode.Target? = focusRequesterNodes.firstNotNullOfOrNull { firstFocusable(it) }

/**
 * Moves focus of [root] to the next or previous focusable target in focus order (Tab, Shift+Tab),
 * within the modal layer holding focus, if any; wraps around at the end.
 */
fun moveFocus(root: FocusNode.Root, direction: FocusDirection): Boolean {
  val current = root.focused
  val forward = direction != FocusDirection.Previous
  current?.properties?.let { if (forward) it.next else it.previous }
    ?.takeIf { it != FocusRequester.Default }
    ?.let { return it != FocusRequester.Cancel && it.requestFocus() }
  val tops = modalLayer(root)?.let(::listOf) ?: targetsBelow(root)
  val order = (if (forward) tops else tops.asReversed()).flatMap { top ->
    FocusSearchIterator(FocusSearchResult.Default(top), forward, direction).asSequence().toList()
  }
  val candidates = order.mapNotNull {
    when (it) {
      is FocusSearchResult.Default -> it.focusTarget.takeIf { t -> t.properties.canFocus }
      is FocusSearchResult.Redirect -> it.requester.resolve()
    }
  }.distinct()
  if (candidates.isEmpty()) return false
  val index = candidates.indexOf(current)
  val next = candidates[(index + 1) % candidates.size]
  if (current != null) {
    for (group in current.ancestorsOrSelf.drop(1).filterIsInstance<FocusNode.Target>()) {
      if (group in next.ancestorsOrSelf) break
      when (val exit = group.properties.exit(direction, false)) {
        FocusRequester.Default -> {}
        FocusRequester.Cancel -> return false
        else -> return exit.requestFocus()
      }
    }
  }
  return focus(next)
}

/**
 * The action context of [focusNode]: the focus data from the root down the path of targets to it
 * (and, with [includeChildren], on down the selected targets below it), each on its focus layer.
 */
fun actionContext(focusNode: FocusNode, includeChildren: Boolean): ActionContext {
  val path = focusNode.ancestorsOrSelf.filterIsInstance<FocusNode.Target>().toList().asReversed()
  val data = HashMap<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any>>>()
  data.putWeighted(CommonDataKeys.actionManager, defaultActionManager, -1, 0)
  var weight = 1
  for ((node, _) in ActionContextDfsIterator(focusNode.root to path, includeChildren)) {
    if (node !is FocusNode.Data) continue
    val layer = node.ancestorsOrSelf.count { it is FocusNode.Target && it.layerRoot }
    node.data(object : FocusDataContext {
      override fun <T> put(key: FocusDataKey<T, *>, value: T) = data.putWeighted(key, value, layer, weight++)
    })
  }
  return ActionContext(data)
}

private val defaultActionManager = ActionManager()
