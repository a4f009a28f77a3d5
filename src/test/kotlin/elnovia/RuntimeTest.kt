/*
 * Tests the elnovia runtime through Host, which queues the work the root schedules and runs it
 * before each root update, as a render loop would. A root renders its content once when it is
 * created, before any update. The tests write compose states or cells, call update and check which
 * content lambdas reran, what positional memory survived, which bindings each reader saw, how
 * effects started and stopped, how failures are handled and when memos and closures count as
 * equal.
 */
package elnovia

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.StoredValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticOptimizedCompositionLocalOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.scene.LaunchCommand
import androidx.compose.ui.scene.launchEffects
import androidx.compose.ui.scene.localLaunchCommandSendChannel
import elnovia.impl.Runtime
import elnovia.impl.effectCoroutineContextCompositionLocal
import elnovia.impl.loadAny
import elnovia.impl.storeAny
import elnovia.ui.components.editor.InstantCursorPositionFunction
import elnovia.ui.components.editor.PopupDisposableEffect
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.LocalScale
import fleet.compose.theme.components.Delayed
import fleet.compose.theme.flowCell
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.time.Duration.Companion.milliseconds

/** A host as the render loop drives one: it runs the queued updates, then updates the root. */
private class Host(bindings: Bindings = Bindings.empty, content: ElnoviaContext.() -> Unit) {
  val queue = ConcurrentLinkedQueue<() -> Unit>()
  /**
   * The second argument is how the root schedules work: a write to state it has read lands in
   * queue and runs on the next update.
   */
  val root = elnovia(bindings, { queue.add(it) }, content)

  fun update() {
    // Drains until empty, so work queued by earlier work runs in this same update.
    while (true) (queue.poll() ?: break)()
    root.update()
  }

  /** Updates until [done], as writes from other threads arrive. */
  fun updateUntil(done: () -> Boolean) {
    // Gives up after five seconds, checking every 5 ms.
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
      Thread.sleep(5)
      update()
    }
  }
}

private val LocalName = compositionLocalOf { "default" }
private val LocalIndexed = staticOptimizedCompositionLocalOf(3) { 0 }

/**
 * Reads the composition local with no receiver, so it sees whatever the runtime makes current at
 * call time.
 */
private fun nameWithoutContext() = LocalName.current

class RuntimeTest {
  @Test
  fun `a write re-renders only the nodes that read it, and destroy forgets everything`() {
    val count = mutableStateOf(0)
    lateinit var cell: StateCell<Int>
    var outer = 0
    val inner = ArrayList<Pair<Int, Int>>()
    var hovered: Boolean? = null
    var forgotten = false
    val host = Host {
      outer++
      cell = state { 1 }
      remember { Observer { forgotten = true } }
      DisposableEffect(this, Unit, PopupDisposableEffect({ hovered = it }, this))
      // Only this child reads count and the cell, so writing either reruns it alone and outer
      // stays 1.
      _lambda { inner.add(count.value to read(Cell { read(cell) * 10 })) }
    }
    count.value = 2
    assertTrue(host.queue.isNotEmpty())
    host.update()
    cell.update { it + 1 }
    host.update()
    host.update()
    assertEquals(1, outer)
    // Creation gives 0 to 10, the count write 2 to 10 and the cell write 2 to 20; the third update
    // finds nothing to redo.
    assertEquals(listOf(0 to 10, 2 to 10, 2 to 20), inner)
    assertEquals(null, hovered)
    host.root.destroy()
    // Destroy disposes the effect, which reports false, and forgets the remembered observer.
    assertEquals(false, hovered)
    assertTrue(forgotten)
  }

  @Test
  fun `a write made during a pass reruns its readers within that pass`() {
    val pressed = mutableStateOf(false)
    var seen = false
    val host = Host {
      val hovered = state { false }
      _lambda { seen = read(hovered) }
      // This runs after the reader within the same pass, yet the reader reruns before update
      // returns.
      _lambda { if (pressed.value) hovered.set(true) }
    }
    pressed.value = true
    host.update()
    assertTrue(seen)
  }

  @Test
  fun `a context kept past its node's pass remembers in the node running now`() {
    val tick = mutableStateOf(0)
    val seen = ArrayList<Int>()
    lateinit var kept: ElnoviaContext
    val host = Host {
      kept = this
      // a child that reruns alone uses the parent's context, as a layout body measured in a later pass does
      _lambda { tick.value; seen.add(kept.remember { seen.size }) }
    }
    repeat(2) { tick.value++; host.update() }
    // The root's first pass stores 0; the child's own reruns start a fresh slot with seen.size at
    // 1 and keep it.
    assertEquals(listOf(0, 1, 1), seen)
  }

  @Test
  fun `positional values survive updates, follow their keys and are told apart by call site`() {
    val show = mutableStateOf(true)
    val key = mutableStateOf("a")
    val rect = mutableStateOf(Rect.Zero)
    val seen = ArrayList<List<Any?>>()
    var forgotten = 0
    val host = Host {
      val optional = if (show.value) remember { Observer { forgotten++ } } else null
      val plain = remember { Any() }
      val keyed = remember(key.value) { Any() }
      val scoped = scope(key.value) { state { Any() } }
      Runtime.enterScope(this, 1)
      // Loads the slot kept under scope key 1, or makes one and stores it, so the same object
      // comes back each pass.
      val slot = elnoviaState!!.loadAny() ?: Any()
      elnoviaState!!.storeAny(slot)
      Runtime.exitScope(this)
      val updated = InstantCursorPositionFunction(this, rect.value)
      seen.add(listOf(optional, plain, keyed, scoped, slot, updated, updated.value))
    }
    show.value = false
    rect.value = Rect(0f, 0f, 1f, 1f)
    host.update()
    key.value = "b"
    show.value = true
    host.update()
    // Three passes: creation, then hiding with a new rect, then key b with the optional value
    // shown again.
    val (first, second, third) = seen
    assertEquals(null, second[0])
    // Hiding forgot the optional observer once, and showing it again remembers a new one.
    assertEquals(1, forgotten)
    assertNotSame(first[0], third[0])
    for (i in listOf(1, 4, 5)) assertSame(first[i], second[i]) // the `if` shifted nothing
    for (i in listOf(1, 4, 5)) assertSame(first[i], third[i])
    // Keyed and scoped values are made again only when the key changes from a to b.
    assertSame(first[2], second[2])
    assertNotSame(second[2], third[2])
    assertSame(first[3], second[3])
    assertNotSame(second[3], third[3])
    // The same function object carries the rect of the latest pass.
    assertEquals(Rect(0f, 0f, 1f, 1f), second[6])
  }

  @Test
  fun `bindings reach content, nested providers, detached contexts and code without a receiver`() {
    val name = mutableStateOf("x")
    val seen = ArrayList<Any?>()
    val childRuns = ArrayList<String>()
    // The root gets LocalScale as 2f from its bindings, while LocalName keeps its default.
    val host = Host(buildBindings { set(LocalScale.key, StoredValue(2f)) }) {
      seen.add(getCurrent(LocalScale) to getCurrent(LocalName))
      val result = CompositionLocalProvider(LocalName provides name.value, LocalIndexed provides 3) {
        // Code with no receiver sees the provided name while this child runs: x, then y.
        _lambda { childRuns.add(nameWithoutContext()) }
        val outer = this
        withBindings(buildBindings { set(LocalIndexed.key, StoredValue(4)) }) {
          // a context made outside reads the bindings of the position it is used at
          listOf(outer.getCurrent(LocalIndexed), LocalName.current, bindings.capture().withoutElnovia { getCurrent(LocalName) })
        }
      }
      seen.add(result)
      // Outside the provider both ways of reading fall back to default.
      seen.add(ReadScope.withBindings(bindings).getCurrent(LocalName) to nameWithoutContext())
    }
    host.update()
    name.value = "y"
    host.update()
    // The first pass adds entries 0 to 2 and the rerun after name becomes y adds 3 to 5, so index
    // 4 is that rerun's provider result.
    assertEquals(listOf(2f to "default", listOf(4, "x", "x"), "default" to "default"), seen.take(3))
    assertEquals(listOf(4, "y", "y"), seen[4])
    assertEquals(listOf("x", "y"), childRuns)
    // Outside any pass the read with no receiver sees the default again.
    assertEquals("default", nameWithoutContext())
  }

  @Test
  fun `effects start on the effect context and stop when their scope leaves`() {
    val show = mutableStateOf(true)
    val cancelled = CompletableDeferred<Unit>()
    val backgroundThread = CompletableDeferred<String>()
    val channel = Channel<LaunchCommand>(Channel.UNLIMITED)
    val jobs = CoroutineScope(Dispatchers.Default)
    jobs.launch { launchEffects(channel) }
    val shown = ArrayList<String>()
    var sideEffects = 0
    var onceEffects = 0
    lateinit var flowed: Cell<Int?>
    lateinit var scope: CoroutineScope
    // Effects run on the unconfined dispatcher, and launches are sent on channel, which
    // launchEffects reads in jobs.
    val host = Host(buildBindings {
      set(effectCoroutineContextCompositionLocal.key, StoredValue(Dispatchers.Unconfined))
      set(localLaunchCommandSendChannel.key, StoredValue(channel))
    }) {
      Delayed(300.milliseconds, { shown.add("fallback") }) { shown.add("content") }
      if (show.value) LaunchedEffect(Unit) {
        try {
          awaitCancellation()
        } finally {
          cancelled.complete(Unit)
        }
      }
      LaunchedBackgroundEffect { backgroundThread.complete(Thread.currentThread().name) }
      flowed = flowCell { flowOf(42) }
      scope = rememberCoroutineScope()
      SideEffect { sideEffects++ }
      sideEffect { onceEffects++ }
    }
    // Waits past the 300 ms delay and for the flow's value, updating as results arrive from other
    // threads.
    host.updateUntil { "content" in shown && flowed.readNonReactive() != null }
    // The fallback may be added on several passes, so only the order of distinct entries is
    // checked.
    assertEquals(listOf("fallback", "content"), shown.distinct())
    assertEquals(42, flowed.readNonReactive())
    show.value = false
    host.update()
    runBlocking {
      withTimeout(5000) { cancelled.await() }
      // The background effect ran on a Dispatchers.Default worker, whose thread names start with
      // DefaultDispatcher.
      assertTrue(withTimeout(5000) { backgroundThread.await() }.startsWith("DefaultDispatcher"))
    }
    // SideEffect ran on at least three passes, sideEffect only once over all of them.
    assertTrue(sideEffects >= 3)
    assertEquals(1, onceEffects)
    host.root.destroy()
    // Destroy cancels the scope that rememberCoroutineScope gave.
    assertTrue(scope.coroutineContext[Job]!!.isCancelled)
    jobs.cancel()
  }

  @Test
  fun `a failing pass keeps the node's memory and is logged, or thrown where tests ask for that`() {
    val fail = mutableStateOf(false)
    val values = ArrayList<Any>()
    val content: ElnoviaContext.() -> Unit = {
      _lambda {
        // Creation remembers one object, and the failing pass and the one after it get that same
        // object back.
        values.add(remember { Any() })
        if (fail.value) error("boom")
      }
    }
    val host = Host(content = content)
    fail.value = true
    host.update()
    fail.value = false
    host.update()
    assertEquals(1, values.distinct().size)
    // Built while fail is false, so its first pass succeeds and only the update after the write
    // throws.
    val throwing = Host(buildBindings { set(localElnoviaThrowExceptions.key, StoredValue(true)) }, content)
    fail.value = true
    assertEquals("boom", assertThrows<IllegalStateException> { throwing.update() }.message)
  }

  @Test
  fun `closures with equal captures are equal, so a memo keeps its result`() {
    val pass = mutableStateOf(0)
    var captured = 1
    var computed = 0
    val results = ArrayList<Int>()
    val host = Host {
      pass.value
      // The closure equals the previous one while its captured array holds equal values, so memo
      // keeps 10 on the second pass and recomputes only once captured becomes 2.
      results.add(memo(Runtime.closure(arrayOf(captured)) { computed++; captured * 10 }))
    }
    pass.value = 1
    host.update()
    captured = 2
    pass.value = 2
    host.update()
    assertEquals(listOf(10, 10, 20), results)
    assertEquals(2, computed)
    // a memo whose input changed reruns alone; its caller reruns only when the result changed
    val source = mutableStateOf(1)
    val parity = ArrayList<Int>()
    val memoHost = Host { parity.add(memo { source.value % 2 }) }
    source.value = 3
    memoHost.update()
    source.value = 4
    memoHost.update()
    // Going to 3 keeps parity 1, so the caller does not rerun; 4 gives 0, and it does.
    assertEquals(listOf(1, 0), parity)
    // a closure keeps its own class, so a fragment object can be used as itself
    val blocks = ArrayList<Any>()
    val fragmentHost = Host {
      pass.value
      val block: Fragment = Runtime.closure(arrayOf(captured), Fragment(captured))
      blocks.add(block)
    }
    pass.value = 3
    fragmentHost.update()
    captured = 3
    pass.value = 4
    fragmentHost.update()
    // captured is 2 for the first two passes, so the same Fragment comes back; once it becomes 3 a
    // new one is made.
    assertSame(blocks[0], blocks[1])
    assertNotSame(blocks[1], blocks[2])
  }
}

/**
 * A callable that returns the value it was built with.
 */
private class Fragment(val captured: Int) : () -> Int {
  override fun invoke() = captured
}

/**
 * Calls back only when forgotten; remembering and abandoning do nothing.
 */
private class Observer(val onForgotten: () -> Unit) : RememberObserver {
  override fun onRemembered() {}
  override fun onForgotten() = onForgotten.invoke()
  override fun onAbandoned() {}
}
