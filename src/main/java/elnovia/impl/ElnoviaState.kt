package elnovia.impl

import elnovia.Bindings

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.runtimeLogger

/**
 * The positional memory of one reactive node: a tree of groups. A group holds value slots, read and
 * written in order, and child groups found by key and by how often that key came before in the
 * same pass. Slots and groups that a pass does not reach again are forgotten when their group ends.
 */
class ElnoviaState internal constructor(internal val node: Node) {
  var scopesProtected: Boolean = false
  internal val stack = ArrayList<Group>()

  /** The bindings of the `withBindings` blocks being run, innermost last: a context made outside one
   *  of them reads the innermost while it runs (see [ContextImpl.bindings]). */
  internal val bindings = ArrayList<Bindings>()

  internal fun begin() {
    stack.clear()
    stack.add(node.group.also { it.start() })
  }

  internal fun end() {
    while (stack.isNotEmpty()) exitScope()
  }
}

internal class Group {
  private val slots = ArrayList<Any?>()
  private var cursor = 0
  private val children = LinkedHashMap<Pair<Any?, Int>, Group>()
  private val counts = HashMap<Any?, Int>()
  private var seen = false

  fun start() {
    cursor = 0
    counts.clear()
    children.values.forEach { it.seen = false }
  }

  fun child(key: Any?): Group {
    val n = counts.merge(key, 1, Int::plus)!!
    return children.getOrPut(key to n) { Group() }.also { it.seen = true; it.start() }
  }

  fun load(): Any? = slots.getOrNull(cursor)

  fun store(value: Any?) {
    if (cursor < slots.size) slots[cursor] = value else slots.add(value)
    cursor++
  }

  fun finish() {
    while (slots.size > cursor) forget(slots.removeAt(slots.lastIndex))
    val it = children.values.iterator()
    while (it.hasNext()) {
      val group = it.next()
      if (!group.seen) {
        it.remove()
        group.forgetAll()
      }
    }
  }

  fun forgetAll() {
    cursor = 0
    children.values.forEach { it.seen = false }
    finish()
  }

}

internal fun forget(value: Any?) {
  if (value is RememberObserver) {
    try {
      value.onForgotten()
    } catch (t: Throwable) {
      runtimeLogger.error(t, "Failed to call onForgotten on $value")
    }
  }
}

fun ElnoviaState.enterScope(key: Any?) {
  stack.add(stack.last().child(key))
}

fun ElnoviaState.exitScope() {
  stack.removeAt(stack.lastIndex).finish()
}

/** The value in the current slot, without moving on. */
fun ElnoviaState.loadAny(): Any? = stack.last().load()

@JvmName("loadAnyOf")
fun loadAny(state: ElnoviaState): Any? = state.loadAny()

/** Writes the current slot and moves on to the next. */
fun ElnoviaState.storeAny(value: Any?) = stack.last().store(value)

@JvmName("storeAnyOf")
fun storeAny(state: ElnoviaState, value: Any?) = state.storeAny(value)

fun ElnoviaState.getBalance(): Int = stack.size

@get:JvmName("balanceValue")
val ElnoviaState.balance: Int get() = stack.size

/** Leaves groups, without forgetting what they hold, until [target] are open. */
fun ElnoviaState.balance(target: Int) {
  while (stack.size > target) stack.removeAt(stack.lastIndex)
}
