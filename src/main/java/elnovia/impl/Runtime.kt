package elnovia.impl

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.runtimeLogger
import androidx.compose.runtime.staticCompositionLocalOf
import elnovia.ArrayValue
import elnovia.Bindings
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.localElnoviaThrowExceptions
import kotlinx.coroutines.Dispatchers
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.ConcurrentHashMap
import elnovia.CallbackInterceptor
import elnovia.Elnovia
import elnovia.ReadScope
import elnovia.UpdateQueue

object Runtime {
  private val context = ThreadLocal<ElnoviaContext?>()
  private val reader = ThreadLocal<Node?>()

  /** Opens the group of a call site; calls pair with [exitScope]. Nothing happens in a context without state. */
  fun enterScope(context: ElnoviaContext, key: Int) {
    context.elnoviaState?.enterScope(key)
  }

  fun exitScope(context: ElnoviaContext) {
    context.elnoviaState?.exitScope()
  }

  /**
   * Returns [f], or the function this call site returned on the last pass when [captured] is
   * equal to what it captured then, so that memoised results and child nodes whose block is a
   * closure are kept across passes. The value keeps its own type; outside render it is [f].
   */
  fun <F> closure(captured: Array<out Any?>, f: F): F {
    val ctx = context.get()
    if (f == null || ctx?.elnoviaState == null) return f
    return ctx.rememberAt(site(f), ArrayValue(captured)) { f }
  }

  /** What tells a keyless call apart: the class of its lambda, one per call site. */
  internal fun site(f: Any): Class<*> = f.javaClass

  /** Errors raised where [localElnoviaThrowExceptions] is true: every node they leave rethrows them. */
  internal val thrown: MutableSet<Throwable> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

  private val running = ThreadLocal<ElnoviaState?>()

  /** The state of the node whose pass runs on this thread. */
  internal fun runningState(): ElnoviaState? = running.get()

  internal fun <T> running(state: ElnoviaState, block: () -> T): T {
    val outer = running.get()
    running.set(state)
    try {
      return block()
    } finally {
      running.set(outer)
    }
  }

  internal fun currentContext(): ElnoviaContext? = context.get()

  internal fun requireContext(): ElnoviaContext = checkNotNull(context.get()) { "Called outside of an elnovia render" }

  internal fun currentReader(): Node? = reader.get()

  /** Runs [block] with [ctx] as the thread's current context, reads recorded for its node. */
  internal fun <T> using(ctx: ElnoviaContext, block: () -> T): T {
    val old = context.get()
    context.set(ctx)
    try {
      return reading(ctx.elnoviaState?.node, block)
    } finally {
      context.set(old)
    }
  }

  internal fun <T> reading(node: Node?, block: () -> T): T {
    val old = reader.get()
    reader.set(node)
    try {
      return block()
    } finally {
      reader.set(old)
    }
  }
}

/** Something nodes read: a write that changes it asks each reader's host for a rerun. */
internal abstract class Source {
  val readers: MutableSet<Node> = ConcurrentHashMap.newKeySet()

  fun track() {
    val node = Runtime.currentReader() ?: return
    if (node !== this && readers.add(node)) node.deps.add(this)
  }

  /** A change made by a pass on its own thread reruns the readers within that pass; any other asks the host. */
  fun changed() {
    // a snapshot: readers rerun by the update remove and add themselves again
    for (node in readers.toList()) {
      val root = node.root
      if (root.passThread === Thread.currentThread()) {
        node.dirty = true
        root.pending = true
      } else root.updateQueue.schedule { node.dirty = true }
    }
  }
}

/**
 * A reactive node: a block with its own positional memory that reruns alone when something it
 * read changes. Its result is itself readable, so a node whose result changed reruns its readers.
 */
internal class Node(
  val root: Root,
  var block: ElnoviaContext.() -> Any?,
  var bindings: Bindings,
) : Source(), Cell<Any?>, RememberObserver {
  val group = Group()
  val state = ElnoviaState(this)
  val deps = HashSet<Source>()
  val children = ArrayList<Node>()
  var value: Any? = null
  @Volatile
  var dirty = false

  fun run() {
    unsubscribe()
    children.clear()
    dirty = false
    val ctx = ContextImpl(state, bindings)
    val old = value
    try {
      state.bindings.clear()
      state.bindings.add(bindings)
      value = Runtime.running(state) {
        Runtime.using(ctx) {
          state.begin()
          ctx.block().also { state.end() }
        }
      }
    } catch (t: Throwable) {
      state.balance(0)
      if (bindings[localElnoviaThrowExceptions] || t in Runtime.thrown) throw t
      runtimeLogger.error(t, "Failed to render $block")
    }
    if (value != old && readers.isNotEmpty()) {
      readers.forEach { it.dirty = true }
      root.pending = true
    }
  }

  fun reconcile() {
    if (dirty) run()
    children.forEach { it.reconcile() }
  }

  override fun ReadScope.read(): Any? {
    track()
    return value
  }

  private fun unsubscribe() {
    deps.forEach { it.readers.remove(this) }
    deps.clear()
  }

  override fun onRemembered() {}

  override fun onForgotten() {
    unsubscribe()
    group.forgetAll()
  }

  override fun onAbandoned() {}
}

internal class Root(val updateQueue: UpdateQueue) : Elnovia {
  lateinit var node: Node
  var pending = false
  /** The thread running a pass of this root, if one is running. */
  @Volatile
  var passThread: Thread? = null
  private val afterPass = ArrayList<() -> Unit>()

  fun render(content: ElnoviaContext.() -> Unit, bindings: Bindings) {
    node = Node(this, content, bindings)
    pass { node.run() }
  }

  override fun update() = pass {}

  /** Runs [first], then reruns dirty nodes until a round leaves none, so a change made during the pass shows in it. */
  private fun pass(first: () -> Unit) {
    val outer = passThread
    passThread = Thread.currentThread()
    try {
      first()
      do {
        pending = false
        node.reconcile()
      } while (pending)
    } finally {
      passThread = outer
    }
    runAfterPass()
  }

  override fun destroy() {
    node.onForgotten()
  }

  fun afterPass(block: () -> Unit) {
    afterPass.add(block)
  }

  private fun runAfterPass() {
    while (afterPass.isNotEmpty()) afterPass.removeAt(0)()
  }
}

internal class ContextImpl(private val ownState: ElnoviaState?, private val own: Bindings) : ElnoviaContext {
  // Positional memory follows where the code runs: a context kept past its node's pass (a layout body
  // that a later pass measures, say) remembers in the node running now.
  override val elnoviaState: ElnoviaState?
    get() = if (ownState != null && ownState.stack.isEmpty()) Runtime.runningState() ?: ownState else ownState

  // A context in use inside a withBindings nested in its own position reads the innermost bindings;
  // used after those blocks ended (a builder laid out later, say) it reads its own.
  override val bindings: Bindings
    get() = elnoviaState?.bindings?.takeIf { active -> active.any { it === own } }?.last() ?: own

  override fun <T> read(cell: Cell<T>): T = Runtime.reading(elnoviaState?.node) { cell.readIn(this) }
}

/** Evaluates a cell in [scope]; the cell records itself with the thread's reader. */
internal fun <T> Cell<T>.readIn(scope: ReadScope): T = with(this) { scope.read() }

/** Runs [block] after the current pass, or now where there is no pass. */
internal fun ElnoviaContext.afterPass(block: () -> Unit) {
  val root = elnoviaState?.node?.root ?: return block()
  root.afterPass(block)
}

/** The child node for [block] at this position, created or, when its inputs changed, rerun. */
internal fun ElnoviaContext.childNode(block: ElnoviaContext.() -> Any?, rerun: Boolean = false): Node? {
  val state = elnoviaState ?: return null
  state.enterScope(Runtime.site(block))
  val old = state.loadAny() as Node?
  val node = old ?: Node(state.node.root, block, bindings)
  state.storeAny(node)
  state.exitScope()
  state.node.children.add(node)
  if (old == null || rerun || node.dirty || node.block != block || node.bindings != bindings) {
    node.block = block
    node.bindings = bindings
    node.run()
  }
  return node
}

/**
 * The slot discipline of `remember`: a group for the call site holding the key and the value. A
 * changed key forgets the old value and computes a new one; null is never kept.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ElnoviaContext.rememberAt(site: Any, key: Any?, calculation: () -> T): T {
  val state = elnoviaState ?: return calculation()
  state.enterScope(site)
  val oldKey = state.loadAny()
  state.storeAny(key)
  val data = state.loadAny()
  val result = if (oldKey == key && data != null) data as T else {
    forget(data)
    calculation().also {
      if (it is RememberObserver) {
        try {
          it.onRemembered()
        } catch (t: Throwable) {
          runtimeLogger.error(t, "Failed to call onRemembered on $it")
        }
      }
    }
  }
  state.storeAny(result)
  state.exitScope()
  return result
}

/** The coroutine context of `LaunchedEffect` and `rememberCoroutineScope`. */
val effectCoroutineContextCompositionLocal = staticCompositionLocalOf<CoroutineContext> { Dispatchers.Default }

/** Runs callbacks registered during render without recording their reads. */
internal object OutsideRender : CallbackInterceptor {
  override fun <T> execute(block: () -> T): T = Runtime.reading(null, block)
}
