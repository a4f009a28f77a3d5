package elnovia

import androidx.compose.runtime.RememberObserver
import elnovia.impl.Runtime
import elnovia.impl.StateCellImpl
import elnovia.impl.afterPass
import elnovia.impl.childNode
import elnovia.impl.readIn
import elnovia.impl.rememberAt
import java.util.concurrent.atomic.AtomicInteger

/** A readable value; reading it in render makes the reader depend on what it reads. */
fun interface Cell<out T> {
  fun ReadScope.read(): T
}

/** A writable cell; a write that changes the value re-renders its readers. */
interface StateCell<T> : Cell<T> {
  var value: T

  fun update(f: (T) -> T)

  /** The value, not recorded as a dependency. */
  fun get(): T = readNonReactive(this)

  fun set(value: T) = update { value }

  operator fun invoke(value: T) = set(value)

  companion object {
    /** A cell that keeps [value]; writes are ignored. */
    fun <T> Constant(value: T): StateCell<T> = object : StateCell<T> {
      override var value: T
        get() = value
        set(_) {}

      override fun update(f: (T) -> T) {}

      override fun ReadScope.read(): T = value
    }
  }
}

fun <T> StateCell<T>.set(value: T) = set(value)

fun <T> readNonReactive(cell: Cell<T>): T = Runtime.reading(null) { cell.readIn(ReadScope.Empty) }

@JvmName("readNonReactiveOf")
fun <T> Cell<T>.readNonReactive(): T = readNonReactive(this)

/** A positionally remembered cell, initialised once. */
fun <T> ElnoviaContext.state(init: () -> T): StateCell<T> = rememberAt(Runtime.site(init), Unit) { StateCellImpl(init()) }

fun <T> ElnoviaContext.remember(calculation: () -> T): T = remember(Unit, calculation)

fun <T> ElnoviaContext.remember(key: Any?, calculation: () -> T): T = rememberAt(Runtime.site(calculation), key, calculation)

fun <T> ElnoviaContext.remember(key1: Any?, key2: Any?, calculation: () -> T): T =
  rememberAt(Runtime.site(calculation), Pair(key1, key2), calculation)

/**
 * A positionally cached value: [block] runs as a child node, again only when something it read
 * changed or the block is not equal to the last one (see [Runtime.closure]). The caller depends on
 * the result.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ElnoviaContext.memo(block: ElnoviaContext.() -> T): T {
  val node = childNode(block) ?: return block()
  node.track()
  return node.value as T
}

/** Like [memo], but hands out the node's result as a cell. */
@Suppress("UNCHECKED_CAST")
fun <T> ElnoviaContext.cell(block: ElnoviaContext.() -> T): Cell<T> {
  val node = childNode(block) ?: return block().let { Cell { it } }
  return node as Cell<T>
}

fun <T> ElnoviaContext.activeCell(block: ElnoviaContext.() -> T): Cell<T> = cell(block)

/** Runs [block] as a child node at this position, which reruns alone when what it read changes. */
fun ElnoviaContext._lambda(block: ElnoviaContext.() -> Unit) {
  childNode(block) ?: block()
}

fun ElnoviaContext.lambda(block: ElnoviaContext.() -> Unit) = _lambda(block)

/** [alwaysRun]: rerun the node on each pass of its parent, even when the block is equal. */
@JvmName("lambdaOf")
fun lambda(context: ElnoviaContext, alwaysRun: Boolean, block: (ElnoviaContext) -> Unit) {
  context.childNode(block, alwaysRun) ?: block(context)
}

/** A function that, called later from anywhere, reruns the current node. */
fun ElnoviaContext.updater(): () -> Unit {
  val node = elnoviaState?.node ?: return {}
  return { node.root.updateQueue.schedule { node.dirty = true } }
}

val ElnoviaContext.isReadOnly: Boolean get() = elnoviaState == null

private class OnDestroy(var block: () -> Unit) : RememberObserver {
  override fun onRemembered() {}
  override fun onForgotten() = block()
  override fun onAbandoned() {}
}

/** Runs the latest [block] when this scope leaves the tree or the root is destroyed. */
fun ElnoviaContext.onDestroy(block: () -> Unit) {
  rememberAt(Runtime.site(block), Unit) { OnDestroy(block) }.block = block
}

/** Runs [block] once per scope instance, after the pass that created it. */
fun ElnoviaContext.sideEffect(block: () -> Unit) {
  if (elnoviaState != null) rememberAt(Runtime.site(block), Unit) { afterPass(block) }
}

private class Lens<T, R>(
  private val cell: StateCell<T>,
  var get: ClosureContext.(T) -> R,
  var set: (T, R) -> T,
) : StateCell<R> {
  override var value: R
    get() = ClosureContext.get(cell.value)
    set(value) = update { value }

  override fun update(f: (R) -> R) = cell.update { set(it, f(ClosureContext.get(it))) }

  override fun ReadScope.read(): R = ClosureContext.get(read(cell))
}

/** A view of [cell] through [get]; writes go back through [set]. */
fun <T, R> lensNoRemember(cell: StateCell<T>, get: ClosureContext.(T) -> R, set: (T, R) -> T): StateCell<R> = Lens(cell, get, set)

@JvmName("lensNoRememberOf")
fun <T, R> StateCell<T>.lensNoRemember(get: ClosureContext.(T) -> R, set: (T, R) -> T): StateCell<R> = Lens(this, get, set)

@Suppress("UNCHECKED_CAST")
fun <T, R> ElnoviaContext.lens(cell: StateCell<T>, get: ClosureContext.(T) -> R, set: (T, R) -> T): StateCell<R> =
  (rememberAt(Lens::class.java, cell) { Lens(cell, get, set) } as Lens<T, R>).also { it.get = get; it.set = set }

typealias ID = Int

private val ids = AtomicInteger()

/** A fresh id, kept at this position. */
fun ElnoviaContext.ID(): ID = rememberAt(ids, Unit) { ids.incrementAndGet() }

@JvmName("idOf")
fun ID(context: ElnoviaContext): ID = context.ID()

/** The id of nothing. */
val Int.Companion.NULL: ID get() = 0

fun <T> ElnoviaContext.scope(key: Any?, block: ElnoviaContext.() -> T): T = scope(key, block)
