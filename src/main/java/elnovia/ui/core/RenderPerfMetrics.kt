package elnovia.ui.core

/**
 * The timings (System.nanoTime) of the last [capacity] frames: the reconcile of each, and the layout and
 * painting of each window within it. The render loop and the windows' root cells record them; fpsCounter
 * draws them.
 */
class RenderPerfMetrics(private val capacity: Int = 180) {
  class Bar(val startReconcile: Long) {
    var endReconcile: Long = startReconcile
      internal set

    var startLayout = LongArray(2); internal set
    var startLayoutWindowId = LongArray(2); internal set
    var startLayoutUsed = 0; internal set
    var endLayout = LongArray(2); internal set
    var endLayoutWindowId = LongArray(2); internal set
    var endLayoutUsed = 0; internal set
    var startPainting = LongArray(2); internal set
    var startPaintingWindowId = LongArray(2); internal set
    var startPaintingUsed = 0; internal set
    var endPainting = LongArray(2); internal set
    var endPaintingWindowId = LongArray(2); internal set
    var endPaintingUsed = 0; internal set
  }

  private val bars = ArrayDeque<Bar>()

  /** The frames recorded, oldest first. */
  @Synchronized
  fun frameBars(): List<Bar> = bars.toList()

  @Synchronized
  fun startReconcile() {
    if (bars.size == capacity) bars.removeFirst()
    bars.addLast(Bar(System.nanoTime()))
  }

  @Synchronized
  fun endReconcile() {
    bars.lastOrNull()?.endReconcile = System.nanoTime()
  }

  @Synchronized
  fun startLayout(windowId: Long) = last { startLayoutUsed = add(startLayout, startLayoutWindowId, startLayoutUsed, windowId) { a, b -> startLayout = a; startLayoutWindowId = b } }

  @Synchronized
  fun endLayout(windowId: Long) = last { endLayoutUsed = add(endLayout, endLayoutWindowId, endLayoutUsed, windowId) { a, b -> endLayout = a; endLayoutWindowId = b } }

  @Synchronized
  fun startPainting(windowId: Long) =
    last { startPaintingUsed = add(startPainting, startPaintingWindowId, startPaintingUsed, windowId) { a, b -> startPainting = a; startPaintingWindowId = b } }

  @Synchronized
  fun endPainting(windowId: Long) =
    last { endPaintingUsed = add(endPainting, endPaintingWindowId, endPaintingUsed, windowId) { a, b -> endPainting = a; endPaintingWindowId = b } }

  private inline fun last(f: Bar.() -> Unit) {
    bars.lastOrNull()?.f()
  }

  /** Appends (now, [windowId]) to the arrays, growing them through [grown] when full; returns the new count. */
  private inline fun add(times: LongArray, ids: LongArray, used: Int, windowId: Long, grown: (LongArray, LongArray) -> Unit): Int {
    var t = times
    var i = ids
    if (used == t.size) {
      t = t.copyOf(used * 2)
      i = i.copyOf(used * 2)
      grown(t, i)
    }
    t[used] = System.nanoTime()
    i[used] = windowId
    return used + 1
  }
}
