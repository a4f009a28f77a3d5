package elnovia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import elnovia.impl.ElnoviaState
import elnovia.impl.Root
import elnovia.impl.Runtime
import elnovia.impl.enterScope
import elnovia.impl.exitScope
import elnovia.impl.readIn

/** Reads cells and composition locals. Outside render (handlers, update lambdas) reads record nothing. */
interface ReadScope {
  val bindings: Bindings

  fun <T> read(cell: Cell<T>): T = Runtime.reading(null) { cell.readIn(this) }

  // `unused` keeps this apart from read(cell) on the JVM.
  fun <T> Cell<T>.read(unused: Unit = Unit): T = read(this)

  @Composable
  @ReadOnlyComposable
  fun <T> getCurrent(local: CompositionLocal<T>): T = bindings[local]

  companion object {
    val Empty: ReadScope = withBindings(Bindings.empty)

    @get:JvmName("getEmptyLowercase")
    val empty: ReadScope get() = Empty

    fun withBindings(bindings: CapturedBindings): ReadScope = object : ReadScope {
      override val bindings: Bindings = bindings
    }
  }
}

/** Where callbacks run: outside render, with writes and plain reads but no positional memory. */
interface ClosureContext {
  companion object : ClosureContext
}

/**
 * The context render code runs in: composition locals ([bindings]), positional memory
 * ([elnoviaState], null where nothing persists) and reads that make the running node depend on
 * what it reads.
 */
interface ElnoviaContext : ReadScope, ClosureContext {
  val elnoviaState: ElnoviaState?
  override val bindings: Bindings

  /** Runs [block] in a group keyed by [key], so its positional values follow the key. */
  fun <T> scope(key: Any?, block: ElnoviaContext.() -> T): T {
    elnoviaState?.enterScope(key)
    return block().also { elnoviaState?.exitScope() }
  }

  fun <T> scope(block: ElnoviaContext.() -> T): T = scope(Runtime.site(block), block)
}

/** A running root. */
interface Elnovia {
  /** Reruns the nodes whose reads changed; the host calls it after running the queued updates. */
  fun update()

  /** Forgets everything the root remembered. */
  fun destroy()
}

/** How the runtime asks its host, from any thread, to run [update] before the next [Elnovia.update]. */
fun interface UpdateQueue {
  fun schedule(update: () -> Unit)
}

interface TestElnovia {
  fun update()
  fun close()
}

/** Renders [content] once, now, and returns the root that [Elnovia.update] keeps current. */
fun elnovia(bindings: Bindings, updateQueue: UpdateQueue, content: ElnoviaContext.() -> Unit): Elnovia =
  Root(updateQueue).apply { render(content, bindings) }

/** Runs callbacks that were registered during render. */
interface CallbackInterceptor {
  fun <T> execute(block: () -> T): T
}

/** When true, errors in render and callbacks are thrown instead of logged. */
val localElnoviaThrowExceptions = staticCompositionLocalOf { false }

/** Marks code that manages its positional keys itself. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.EXPRESSION)
@Retention(AnnotationRetention.SOURCE)
annotation class OptOutFromScopes

class DebugLocation(val description: String) {
  constructor(source: Any) : this((source as? Class<*> ?: Runtime.site(source)).name)

  override fun toString(): String = description
}

/** An array compared by content, for use as a key. */
class ArrayValue(val values: Array<out Any?>) {
  override fun equals(other: Any?): Boolean = other is ArrayValue && other.values.contentDeepEquals(values)
  override fun hashCode(): Int = values.contentDeepHashCode()
}

/** A plain holder; writing it re-renders nothing. */
class Storage<T>(var value: T? = null)
