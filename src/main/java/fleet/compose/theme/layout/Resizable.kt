/*
 * Wraps content in a box that the user can resize by dragging chosen edges, plus a corner handle
 * when both the right and bottom edges are enabled. The layout modifier records the incoming
 * constraints and measures the content at the size held in the size cell. Meanwhile
 * onGloballyPositioned takes a snapshot of the window bounds whenever no drag is active. Each drag
 * callback adds the pointer offset to that snapshot, doubling it on any axis listed in growAxis,
 * clamps the result to the recorded constraints and writes a new ProposedSize into the cell. Drag
 * start and drag end toggle a shared flag, so the snapshot stays fixed for the whole gesture.
 */
package fleet.compose.theme.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.tighten
import androidx.compose.ui.unit.width
import fleet.compose.theme.Edge
import fleet.compose.theme.events.DragPosition
import fleet.util.EnumSet
import fleet.util.enumSetOfNone
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.state
import elnovia.ui.withModifier
import elnovia.ui.core.layoutRef

@Composable
fun ElnoviaContext.Resizable(modifier: Modifier = Modifier,
                           size: StateCell<ProposedSize> = state { ProposedSize(width = null, height = null) },
                           borders: EnumSet<Edge>,
                           growAxis: EnumSet<GrowAxis> = enumSetOfNone(),
                           builder: @Composable BoxScope.() -> Unit) {

    // Holds the constraints from the most recent layout pass, so that drag updates can clamp to
    // the same minimum and maximum that layout enforces. It is a plain remembered field, so
    // writing it during measurement does not go through Compose state.
    val popupConstraints = remember {
        object {
            var constraints: Constraints = Constraints()
        }
    }

    // value is the pre-drag window bounds in dp and stays null until the first positioning
    // callback. isDragging is shared by every handle and freezes value while any one of them is
    // dragged.
    val originalBounds = remember {
        object {
            var value: DpRect? = null
            var isDragging: Boolean = false
        }
    }

    // Used only by the corner handle. A null distance keeps that axis at its current proposed
    // value. For example, with a bounds width of 200dp, distanceX of 30dp and HORIZONTAL in
    // growAxis, the new width is 200 + 60 = 260dp before clamping.
    fun Density.updateSize(
        distanceX: Dp? = null,
        distanceY: Dp? = null,
    ) {
        // Passing neither distance throws IllegalArgumentException.
        require(distanceX != null || distanceY != null)
        val growBothSidesX = growAxis.contains(GrowAxis.HORIZONTAL)
        val growBothSidesY = growAxis.contains(GrowAxis.VERTICAL)
        size.update { proposedSize ->
            val (width, height) = proposedSize
            // Before the first positioning callback there is nothing to measure from, so the cell
            // is rewritten with its unchanged values.
            val bounds =
                originalBounds.value
                    ?: return@update ProposedSize(
                        width = width,
                        height = height
                    )
            val sizeConstraints = popupConstraints.constraints
            // The distance is added to the bounds captured before the drag, not to the current
            // proposed width. Both limits are converted from px to dp with this Density.
            val newWidth = distanceX?.let { distX ->
                val offsetX = if (growBothSidesX) distX * 2f else distX
                (bounds.width + offsetX).coerceIn(
                    sizeConstraints.minWidth.toDp(),
                    sizeConstraints.maxWidth.toDp()
                )
            } ?: width
            val newHeight = distanceY?.let { distY ->
                val offsetY = if (growBothSidesY) distY * 2f else distY
                (bounds.height + offsetY).coerceIn(
                    sizeConstraints.minHeight.toDp(),
                    sizeConstraints.maxHeight.toDp()
                )
            } ?: height
            ProposedSize(
                width = newWidth,
                height = newHeight
            )
        }
    }

    // Sets the width from the pre-drag bounds plus the distance, leaving the height as proposed.
    // The left border passes the negated x offset, so a leftward drag grows the box.
    fun Density.updateWidth(
        distance: Dp,
    ) {
        val growBothSides = growAxis.contains(GrowAxis.HORIZONTAL)
        size.update { proposedSize ->
            val (width, height) = proposedSize

            val bounds =
                originalBounds.value
                    ?: return@update ProposedSize(
                        width = width,
                        height = height
                    )
            val sizeConstraints =
                popupConstraints.constraints
            // When the box grows on both sides, each pixel of pointer travel adds two to the
            // width. For example, a 10dp drag turns a 300dp width into 320dp.
            val offsetX = distance.run { if (growBothSides) times(2f) else this }
            val newWidth = (bounds.width + offsetX).coerceIn(
                sizeConstraints.minWidth.toDp(),
                sizeConstraints.maxWidth.toDp()
            )
            ProposedSize(
                width = newWidth,
                height = height
            )
        }
    }

    // Mirrors updateWidth on the vertical axis. The top border passes the negated y offset, so an
    // upward drag grows the box.
    fun Density.updateHeight(
        distance: Dp,
    ) {

        val growBothSides = growAxis.contains(GrowAxis.VERTICAL)
        size.update { proposedSize ->
            val (width, height) = proposedSize
            val bounds =
                originalBounds.value
                    ?: return@update ProposedSize(
                        width = width,
                        height = height
                    )
            val sizeConstraints =
                popupConstraints.constraints
            val offsetY = distance.run { if (growBothSides) times(2f) else this }
            val newHeight = (bounds.height + offsetY).coerceIn(
                sizeConstraints.minHeight.toDp(),
                sizeConstraints.maxHeight.toDp()
            )
            ProposedSize(
                width = width,
                height = newHeight
            )
        }
    }

    // The layout lambda below closes over this value, so it measures with the size as of this
    // composition.
    val proposedSize = read(size)

    // Captured here because the drag and positioning callbacks run outside any Density scope but
    // must convert px to dp.
    val iDensity = LocalDensity.current

    // The layout modifier forces the box to the proposed size on each set axis.
    // propagateMinConstraints passes the box's minimum size on to its children.
    Box(
        modifier = modifier
            .layout { measurable: Measurable, constraints: Constraints ->
                popupConstraints.constraints = constraints
                // ProposedSize.coerced brings the proposal within the incoming constraints before
                // any measuring happens.
                val coercedSize = proposedSize.coerced(constraints, this)
                // Pins each proposed axis to an exact pixel size and leaves an unproposed axis
                // with the parent's range.
                val tightenedConstraints =
                    constraints.tighten(
                        proposedSize = coercedSize,
                        iDensity = this
                    )
                val placeable = measurable.measure(
                    constraints = tightenedConstraints
                )
                // The reported size is the proposed value when one is set, otherwise the content's
                // measured size. Either way it is kept within the incoming constraints.
                val width = constraints.constrainWidth(coercedSize.width?.roundToPx()
                    ?: placeable.width)
                val height =
                    constraints.constrainHeight(coercedSize.height?.roundToPx()
                        ?: placeable.height)
                layout(width, height) {
                    placeable.place(0, 0)
                }
            }.onGloballyPositioned {
                // Bounds stay fixed while a border is dragged, drag distances are applied to them.
                if (!originalBounds.isDragging) {
                    with(iDensity) {
                        // The dp bounds become the origin that later drag distances are added to.
                        originalBounds.value = it.boundsInWindow().toDpRect()
                    }
                }
            },
        propagateMinConstraints = true
    ) {
        // The content comes first, so the handle overlay declared after it is drawn above it.
        builder(this)
        // matchParentSize makes the overlay cover exactly the measured box without taking part in
        // its sizing.
        Box(
            modifier = Modifier.matchParentSize()
        ) {
            val onDragStart: (ClosureContext) -> Unit = { originalBounds.isDragging = true }
            val onDragEnd: (ClosureContext) -> Unit = { originalBounds.isDragging = false }
            // Each enabled edge gets its own handle aligned to that side. Every handle shares the
            // same start and end callbacks.
            if (borders.contains(Edge.LEFT)) {
                VerticalDraggableBorder(
                    modifier = Modifier.align(Alignment.CenterStart),
                    onDragStart = onDragStart,
                    onDragEnd = onDragEnd,
                    onDrag = { position -> with(iDensity) { updateWidth(-position.x.toDp()) } }
                )
            }
            if (borders.contains(Edge.RIGHT)) {
                VerticalDraggableBorder(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onDragStart = onDragStart,
                    onDragEnd = onDragEnd,
                    onDrag = { position -> with(iDensity) { updateWidth(position.x.toDp()) } }
                )
            }
            if (borders.contains(Edge.TOP)) {
                HorizontalDraggableBorder(
                    modifier = Modifier.align(Alignment.TopCenter),
                    onDragStart = onDragStart,
                    onDragEnd = onDragEnd,
                    onDrag = { position -> with(iDensity) { updateHeight(-position.y.toDp()) } }
                )
            }
            if (borders.contains(Edge.BOTTOM)) {
                HorizontalDraggableBorder(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onDragStart = onDragStart,
                    onDragEnd = onDragEnd,
                    onDrag = { position -> with(iDensity) { updateHeight(position.y.toDp()) } }
                )
            }
            // Where the right and bottom borders meet, a corner drags both axes at once.
            if (borders.contains(Edge.RIGHT) && borders.contains(Edge.BOTTOM)) {
                // A 12dp corner with the south-east resize icon passes both offsets to updateSize,
                // so width and height change together.
                DraggableCorner(
                    modifier = Modifier.align(Alignment.BottomEnd),
                    pointerIcon = PointerIcon.seResize,
                    onDragStart = onDragStart,
                    onDragEnd = onDragEnd,
                    onDrag = { position -> with(iDensity) { updateSize(position.x.toDp(), position.y.toDp()) } }
                )
            }
        }
    }
}

/**
 * A strip 4dp wide that spans the full height, showing the column-resize cursor. requiredWidth
 * keeps the strip 4dp wide even under tighter constraints.
 */
@Composable
fun ElnoviaContext.VerticalDraggableBorder(
    modifier: Modifier = Modifier,
    onDragStart: (ClosureContext) -> Unit = { },
    onDragEnd: (ClosureContext) -> Unit = { },
    onDrag: (DragPosition) -> Unit) {
    DraggableArea(
        onDragStart = onDragStart,
        onDragEnd = onDragEnd,
        onDrag = onDrag,
        pointerIcon = PointerIcon.ColResize,
        modifier = modifier
            .fillMaxHeight()
            .requiredWidth(4.dp)
    )
}

/**
 * A strip 4dp tall that spans the full width, showing the row-resize cursor.
 */
@Composable
fun ElnoviaContext.HorizontalDraggableBorder(
    modifier: Modifier = Modifier,
    onDragStart: (ClosureContext) -> Unit = { },
    onDragEnd: (ClosureContext) -> Unit = { },
    onDrag: (DragPosition) -> Unit) {
    DraggableArea(
        onDragStart = onDragStart,
        onDragEnd = onDragEnd,
        onDrag = onDrag,
        pointerIcon = PointerIcon.RowResize,
        modifier = modifier
            .fillMaxWidth()
            .requiredHeight(4.dp)
    )
}

/**
 * A 12dp square whose cursor the caller chooses.
 */
@Composable
fun ElnoviaContext.DraggableCorner(
    modifier: Modifier = Modifier,
    pointerIcon: PointerIcon,
    onDragStart: (ClosureContext) -> Unit = { },
    onDragEnd: (ClosureContext) -> Unit = { },
    onDrag: (DragPosition) -> Unit) {
    DraggableArea(
        onDragStart = onDragStart,
        onDragEnd = onDragEnd,
        onDrag = onDrag,
        pointerIcon = pointerIcon,
        modifier = modifier.size(12.dp)
    )
}


/**
 * Applies the modifier through withModifier, then uses the layoutRef callback to set the pointer
 * icon and register the three drag callbacks on the resulting layout object.
 */
@Composable
private fun ElnoviaContext.DraggableArea(
    modifier: Modifier = Modifier,
    pointerIcon: PointerIcon,
    onDragStart: (ClosureContext) -> Unit,
    onDragEnd: (ClosureContext) -> Unit,
    onDrag: (DragPosition) -> Unit) {
    withModifier(modifier) {
        layoutRef { layout ->
            layout.setPointerIcon(pointerIcon)
            layout.onDrag(
                onDragStart = onDragStart,
                onDragEnd = onDragEnd,
                onDrag = onDrag
            )
        }
    }
}


/**
 * Converts each proposed dp value to px by rounding and uses it as both the minimum and the
 * maximum. For example, a width of 100dp at density 1.5 gives 150px, while a null height keeps the
 * original minHeight and maxHeight.
 */
private fun Constraints.tighten(proposedSize: ProposedSize, iDensity: Density): Constraints {
    val width: Int? = proposedSize.width?.let { iDensity.run { it.roundToPx() } }
    val height: Int? = proposedSize.height?.let { iDensity.run { it.roundToPx() } }
    return tighten(
        minWidth = width ?: minWidth,
        maxWidth = width ?: maxWidth,
        minHeight = height ?: minHeight,
        maxHeight = height ?: maxHeight
    )
}
