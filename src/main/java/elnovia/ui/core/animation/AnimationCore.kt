/*
 * Runs a builder inside a redraw loop that continues while the shared animation counter is above
 * zero. withAnimation provides one AnimationCounter and one FrameTime through composition locals,
 * records the frame start time before each build, and after the build asks the window for another
 * redraw if the count is positive. A window subscription calls the updater on each RedrawRequested
 * event, also only while the count is positive, so the loop stops once it reaches zero.
 */
package elnovia.ui.core.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlin.time.Duration.Companion.nanoseconds
import elnovia.Cell
import elnovia.ElnoviaContext
import elnovia.activeCell
import elnovia.memo
import elnovia.remember
import elnovia.ui.core.LocalWindow
import elnovia.ui.events.windowSubscription
import elnovia.updater
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.requestRedraw

/**
 * Created on first use by a trace call.
 */
private val logger: KLogger by lazy {
    KLoggers.logger {}
}

/**
 * Neither local has a default, so reading it outside withAnimation throws.
 */
val LocalAnimationCounter: ProvidableCompositionLocal<AnimationCounter> =
    staticCompositionLocalOf {
        error("LocalAnimationCounter is not provided")
    }

val LocalFrameTime: ProvidableCompositionLocal<FrameTime> = staticCompositionLocalOf {
    error("LocalFrameTime is not provided")
}

@Composable
fun <T> ElnoviaContext.withAnimation(builder: ElnoviaContext.() -> T): T {
    val animationCounter =
        remember {
            AnimationCounter(0)
        }

    val frameTime =
        remember {
            FrameTime(System.nanoTime().nanoseconds)
        }

    return CompositionLocalProvider(
        LocalAnimationCounter provides animationCounter,
        LocalFrameTime provides frameTime,
    ) {
        memo {
            val window = LocalWindow.current
            val updater = updater()

            windowSubscription { event ->
                event.letIfIs(WindowEvent.RedrawRequested) {
                    // Recompose only while there are active animations.
                    if (animationCounter.get() > 0) {
                        updater()
                    }
                }
                // Unhandled lets other subscribers still receive the redraw event.
                EventHandlerResult.Unhandled
            }

            val cell: Cell<T> = activeCell {
                // Set before builder runs so all animations in this frame read the same start
                // time.
                frameTime.frameStartedAt = System.nanoTime().nanoseconds
                builder().also {
                    logger.trace { "Animations count: ${animationCounter.get()}" }
                    // Request another frame only while there are running animations.
                    if (animationCounter.get() > 0) {
                        window.requestRedraw()
                    }
                }
            }
            cell.read()
        }
    }
}
