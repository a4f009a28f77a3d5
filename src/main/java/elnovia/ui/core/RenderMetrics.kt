/*
 * Four debug composables for checking how responsive the UI is. inputLagDetector saves pointer
 * moves in a state, and a remembered render node draws a cross there. Around it goes a circle
 * whose radius is the cursor speed times a frame count that clicks change. vsyncTester can keep
 * asking for frames and flips its drawing on each one. fpsCounter and edtDelayGraph lay out
 * fixed-height bar charts at 10 dp per millisecond. The first shows the given render metrics and
 * the second a delay measurer. That measurer is started once and told of every redraw request.
 */
package elnovia.ui.core

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import fleet.compose.theme.density
import fleet.compose.theme.launchOnce
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.compose.theme.toSkija
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.graphics.css
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.findFont
import fleet.compose.theme.text.skTextStyle
import fleet.compose.theme.text.textSpec
import fleet.compose.theme.util.round

import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.memo
import elnovia.readNonReactive
import elnovia.state
import elnovia.ui.withModifier
import elnovia.ui.components.dropDownList
import elnovia.ui.events.subscription
import elnovia.ui.loop.windowManager
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.fontCollection

import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.TextLine
import org.jetbrains.skia.impl.use

@Composable
fun ElnoviaContext.inputLagDetector() {
    // Null while the pointer is outside the overlay: Move events set it and Exit clears it, so the
    // tracker is fed only while hovering.
    val cursorPosition = state<Offset?> { null }
    val pointerIcon = state { PointerIcon.Default }
    // Lead frame count that scales the circle radius, kept in 0..9 by the click handlers below.
    val framesAhead = state { 0 }

    // Keeps the last two positions between calls, so velocity stays null until three positions
    // have been seen. After that it keeps its last value while no new position arrives.
    class CursorVelocityTracker {
        var previousPosition: Offset? = null
        var beforePreviousPosition: Offset? = null
        var velocity: Offset? = null

        /**
         * For positions x = 0, 2, 4 the formula gives (0 - 8 + 12) * 0.5 = 2, which is pixels per
         * call. One call happens per draw of the node.
         */
        fun update(position: Offset) {
            previousPosition?.let { previous ->
                beforePreviousPosition?.let { beforePrevious ->
                    // Second-order backward difference over the last three positions
                    velocity = (beforePrevious - previous * 4f + position * 3f) * 0.5f
                }
            }
            // Shift oldest first; assigning previousPosition first would lose the older position.
            beforePreviousPosition = previousPosition
            previousPosition = position
        }
    }

    // Remembered so the position history and velocity outlive recomposition. A new tracker each
    // time would never reach three samples.
    val cursorVelocityTracker = remember { CursorVelocityTracker() }
    val crossColor = theme.get(ThemeKeys.textPrimary)
    val nodeId = ID()
    // With no keys, this block runs once, so the draw lambda keeps the crossColor, node id and
    // states it captured at first composition.
    val overlayLayoutThunk = remember {
        with(density) {
            val node = RenderNode(IntSize(8.dp.roundToPx(), 8.dp.roundToPx()), nodeId, children = null) {
                withCanvas { canvas ->
                    Paint().use { paint ->
                        paint.mode = PaintMode.FILL
                        paint.color4f = crossColor.toSkija()
                        canvas.drawLine(Offset(-10f, -10f), Offset(10f, 10f), paint.asComposePaint())
                        canvas.drawLine(Offset(-10f, 10f), Offset(10f, -10f), paint.asComposePaint())
                    }
                    // Read without subscribing, so drawing does not trigger recomposition. The
                    // tracker advances once for each draw, not for each pointer event.
                    cursorPosition.readNonReactive()?.let { position ->
                        cursorVelocityTracker.update(position)
                    }
                    // Radius is speed times lead frames. A speed of 2 px per draw with 3 lead
                    // frames gives a 6 px circle, and 0 lead frames gives radius 0.
                    cursorVelocityTracker.velocity?.let { velocity ->
                        Paint().use { paint ->
                            // Distance the cursor travels during the chosen number of lead frames
                            val r = sqrt(velocity.x.pow(2) + velocity.y.pow(2)) *
                                framesAhead.readNonReactive().toFloat()
                            paint.strokeWidth = 2f
                            paint.mode = PaintMode.STROKE
                            paint.color4f = Color.Red.applyAlpha(0.5f).toSkija()
                            canvas.drawCircle(Offset.Zero, r, paint.asComposePaint())
                        }
                    }
                }
            }
            NodeLayoutThunk(NodeWithOverlays(node), Constraints())
        }
    }

    // Left click steps up and wraps 9 to 0. Right click adds the modulus before the remainder, so
    // 0 steps down to (0 - 1 + 10) % 10 = 9 rather than -1.
    val maxFramesAhead = 10
    val modifier = Modifier
        .clickable({ framesAhead.update { frames -> (frames + 1) % maxFramesAhead } }, button = MouseButton.Left)
        .clickable(
            { framesAhead.update { frames -> (frames - 1 + maxFramesAhead) % maxFramesAhead } },
            button = MouseButton.Right
        )
        .pointerHoverIcon(read(pointerIcon))
        .background(theme.get(ThemeKeys.popupBackground))
        .border(Thickness.regular, theme.get(ThemeKeys.border))

    Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start, true) {
        val icons = memo {
            listOf(PointerIcon.Default, PointerIcon.Crosshair, PointerIcon.Text, PointerIcon.Hand)
        }
        // The dropdown writes the chosen icon into pointerIcon. The modifier above reads it to set
        // the hover icon over the overlay area.
        dropDownList(icons, pointerIcon) { icon -> icon.toString() }
        Spacer(Modifier.height(4.dp))
        // Only the first pointer change's position is kept, so multiple pointers are not tracked.
        withModifier(
            modifier
                .onPointerEvent(PointerEventType.Move) { event ->
                    cursorPosition.update { event.changes.first().position }
                }
                .onPointerEvent(PointerEventType.Exit) {
                    cursorPosition.update { null }
                }
        ) {
            // Gets the cursor state, the remembered node thunk and the lead frame count.
            cursorOverlay(cursorPosition, overlayLayoutThunk, framesAhead)
        }
    }
}



@Composable
fun ElnoviaContext.vsyncTester() {
    val isAnimating = state { false }
    // The "VSYNC" line is shaped at 40 sp. Its pixel size is turned into dp below, so the canvas
    // exactly fits the text.
    val font = findFont(textSpec(TextStyleKeys.default).fontSpec.copy(size = 40.sp))

    // Flipped on every drawn frame so consecutive frames look different
    var frameIsOdd = false

    val textLine = TextLine.make("VSYNC", font)
    val textLineSize = LocalDensity.current.run { Size(textLine.width, textLine.height).toDpSize() }
    // The green border shows that continuous frame requests are on.
    val border = if (read(isAnimating)) Color.css("0e6b0e") else Color.Transparent
    // While animating, each frame asks for the next one, so every display refresh draws a frame.
    if (read(isAnimating)) LaunchedEffect(Unit) { while (true) withFrameNanos { } }


    // The whole surface is the click target, and each click toggles animation.
    withModifier(
        Modifier
            .surface(
                Color.css("E0E0E0FF"),
                4.dp,
                border,
                RoundedCornerShape(8.dp),
            )
            .padding(4.dp)
            .clickable({
                // Turning it off drops the LaunchedEffect from composition, which cancels its
                // frame loop.
                isAnimating.update { animating -> !animating }
            })
    ) {
        Canvas(Modifier.size(textLineSize.width, textLineSize.height)) {
            // Flipped for each canvas draw. While animating, every display refresh draws the other
            // variant, so dropped or doubled frames show as breaks in the alternation.
            frameIsOdd = !frameIsOdd
            drawVsyncFrame(frameIsOdd, textLine)
        }
    }
}

@Composable
fun ElnoviaContext.fpsCounter(
    renderPerfMetrics: RenderPerfMetrics
) {
    val fontCollection = windowManager.fontCollection
    val textStyle = skTextStyle(textSpec(TextStyleKeys.code), Color.White)

    // At 60 Hz a frame takes about 16.67 ms. The chart covers twice that, about 33.33 ms, which at
    // 10 dp per ms is about 333 dp tall.
    val targetFrameTimeMs = 1000.0 / 60
    val maxValueInMs = targetFrameTimeMs * 2
    val dpPerMs = 10.dp

    val reconcileBarColor = Color.css("0e6b0e")
    val reconcileBarTextStyle = skTextStyle(textSpec(TextStyleKeys.code), reconcileBarColor)
    val layoutBarColor = Color.css("e5af1d")
    val layoutBarTextStyle = skTextStyle(textSpec(TextStyleKeys.code), layoutBarColor)
    val paintingBarColor = Color.css("6847de")
    val paintingBarTextStyle = skTextStyle(textSpec(TextStyleKeys.code), paintingBarColor)

    layout { constraints ->
        val barWidth = round(constraints.minWidth.toDouble() / 180)
        val height = maxValueInMs * dpPerMs
        // Clamped to the incoming constraints, so a tight maximum height cuts off the top of the
        // scale.
        val size = constraints.constrain(IntSize(constraints.minWidth, height.roundToPx()))

        render(IntRect(IntOffset.Zero, size)) {
            // Reconcile, layout and painting each get a bar color and a text style of the same
            // color.
            drawFpsBars(
                size,
                dpPerMs,
                renderPerfMetrics,
                fontCollection,
                textStyle,
                barWidth,
                reconcileBarColor,
                paintingBarColor,
                layoutBarColor,
                reconcileBarTextStyle,
                paintingBarTextStyle,
                layoutBarTextStyle
            )
        }
    }
}

@Composable
fun ElnoviaContext.edtDelayGraph() {
    // Remembered so samples build up across recompositions. launchOnce then starts it a single
    // time, not on every recomposition.
    val edtDispatchDelayMeasurer = remember {
        EdtDispatchDelayMeasurer()
    }

    launchOnce {
        edtDispatchDelayMeasurer.start()
    }

    // Every RedrawRequested event reports a reconcile to the measurer. Returning Unhandled leaves
    // the event marked as not handled.
    subscription { event ->
        if (event.isOfType(WindowEvent.RedrawRequested)) {
            edtDispatchDelayMeasurer.onReconcile()
        }
        EventHandlerResult.Unhandled
    }

    val fontCollection = windowManager.fontCollection
    val textStyle = skTextStyle(textSpec(TextStyleKeys.code), Color.White)
    val dpPerMs = 10.dp
    val maxExpectedDelay = 32.milliseconds


    layout { constraints ->
        val minWidth = constraints.minWidth
        // The 32 ms expected maximum at 10 dp per ms gives a 320 dp chart. Larger delays go past
        // the top.
        val height = maxExpectedDelay.toDouble(DurationUnit.MILLISECONDS) * dpPerMs
        val size = constraints.constrain(IntSize(minWidth, height.roundToPx()))

        // The width is shared evenly across the measurer's buffer entries, one bar per entry. For
        // example, 600 px over 200 entries gives 3 px bars.
        val barWidth = size.width / edtDispatchDelayMeasurer.bufferSize

        render(IntRect(IntOffset.Zero, size)) {
            drawDelayBars(
                size,
                dpPerMs,
                fontCollection,
                edtDispatchDelayMeasurer,
                textStyle,
                barWidth
            )
        }
    }
}
