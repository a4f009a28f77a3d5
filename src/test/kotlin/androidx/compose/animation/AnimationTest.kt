/*
 * Tests animations on a frame clock the test controls: window provides one shared FrameTime and
 * AnimationCounter to the content and reads a tick state at its root, and at sets the frame time,
 * bumps that state, clears the bitmap and updates. Animations take their time from the provided
 * frame, so each at call shows the value at that moment, and the counter is checked while
 * animations run and after they end.
 */
package androidx.compose.animation

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.noriaAnimateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.state
import elnovia.ui.core.animation.AnimationCounter
import elnovia.ui.core.animation.FrameTime
import elnovia.ui.core.animation.LocalAnimationCounter
import elnovia.ui.core.animation.LocalFrameTime
import elnovia.ui.testing.TestWindow
import elnovia.ui.testing.testWindow
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import kotlin.time.Duration.Companion.milliseconds

class AnimationTest {
  private val frame = FrameTime(0.milliseconds)
  private val counter = AnimationCounter(0)
  private lateinit var tick: StateCell<Int>

  /** Content on a frame clock set by the test; [at] re-renders it at a frame time, on a cleared bitmap. */
  private fun window(content: ElnoviaContext.() -> Unit): TestWindow = testWindow {
    tick = state { 0 }
    // Reading tick here makes each bump re-render the whole content, not only nodes whose state
    // changed.
    read(tick)
    CompositionLocalProvider(LocalFrameTime provides frame, LocalAnimationCounter provides counter) { content() }
  }

  private fun TestWindow.at(ms: Int) {
    frame.frameStartedAt = ms.milliseconds
    tick.update { it + 1 }
    // Erasing first keeps pixels from an earlier frame from passing a later check.
    bitmap.erase(0)
    update()
  }

  @Test
  fun `values move to their target over the spec's duration on the frame clock`() {
    lateinit var target: StateCell<Boolean>
    var value = -1f
    window {
      target = state { false }
      val on = read(target)
      value = animateFloatAsState(if (on) 100f else 0f, tween(100, easing = LinearEasing)).value
      val color = animateColorAsState(if (on) Color.Red else Color.Blue, tween(100, easing = LinearEasing)).value
      Row { Box(Modifier.size(10.dp).background(color)) }
    }.use { w ->
      assertEquals(0f, value)
      target.set(true)
      w.at(1000)
      // The first frame after the target changes only starts the animation, at 1000, so the value
      // is still 0.
      assertEquals(0f, value)
      // 2 while both the float and the colour animation run; it drops to 0 once both finish.
      assertEquals(2, counter.get())
      w.at(1050)
      // Halfway through the 100 ms linear tween: 50 of 100, and the box's red channel near 0.5.
      assertEquals(50f, value, 0.5f)
      assertEquals(0.5f, Color(w.bitmap.getColor(5, 5)).red, 0.05f)
      w.at(1100)
      assertEquals(100f, value)
      assertEquals(Color.Red, Color(w.bitmap.getColor(5, 5)))
      assertEquals(0, counter.get())
    }
  }

  @Test
  fun `infinite transitions repeat, restarting or reversing`() {
    var restart = -1f
    var reverse = -1f
    window {
      val transition = rememberInfiniteTransition()
      restart = transition.noriaAnimateFloat(0f, 360f, infiniteRepeatable(tween(1000, easing = LinearEasing))).value
      reverse = transition.noriaAnimateFloat(0f, 1f, infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Reverse)).value
    }.use { w ->
      w.at(250)
      // The window's first render at frame 0 starts the transition, so 250 ms is a quarter of 360.
      assertEquals(90f, restart, 0.01f)
      w.at(2250)
      // Two full cycles later the restarting animation is back at 90.
      assertEquals(90f, restart, 0.01f)
      w.at(1250)
      // At 1250 the reversing animation runs its second iteration backwards: 1 − 0.25 = 0.75.
      assertEquals(0.75f, reverse, 0.001f)
      // Both animations share one transition and count once; closing the window through use brings
      // the count to 0.
      assertEquals(1, counter.get())
    }
    assertEquals(0, counter.get())
  }

  @Test
  fun `animated visibility fades and expands in and out`() {
    lateinit var visible: StateCell<Boolean>
    window {
      visible = state { false }
      Row {
        AnimatedVisibility(read(visible), fadeIn(100) + expandHorizontally(100), fadeOut(100) + shrinkHorizontally(100)) {
          Box(Modifier.size(40.dp).background(Color.Red))
        }
      }
    }.use { w ->
      fun pixel(x: Int) = Color(w.bitmap.getColor(x, 5))
      visible.set(true)
      // The frame at 0 starts both enter animations, so 50 is their midpoint.
      w.at(0)
      w.at(50)
      val halfWay = FastOutSlowInEasing.transform(0.5f)
      // No easing is passed to fadeIn, and the expected alpha is FastOutSlowInEasing at half time.
      assertEquals(halfWay, pixel(5).alpha, 0.01f)
      // Two pixels past the half-expanded width is still empty, so the box has not grown to 40.
      assertEquals(0f, pixel((40 * halfWay).toInt() + 2).alpha, "not yet full width")
      w.at(100)
      assertEquals(Color.Red, pixel(35))
      visible.set(false)
      // Frame 200 starts the exit, and by 310, more than 100 ms later, the box is gone.
      w.at(200)
      w.at(310)
      assertEquals(Color.Transparent, pixel(5))
    }
  }
}
