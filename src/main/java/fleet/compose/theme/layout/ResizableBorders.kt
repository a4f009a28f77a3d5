/*
 * Adds resize handles to a box and turns their callbacks into size proposals and popup
 * constraints. invoke places vertical borders for End and Start, horizontal borders for Bottom and
 * Top, and a bottom-end corner when both End and Bottom are set. All handles share one
 * OriginalBoundsState. The first lambda clears the captured bounds, and the second clears
 * isDragging. On its first call after a clear, the third lambda captures bounds. On its next call
 * it writes one ProposedSize into size and sets isDragging, and further calls skip that write
 * until the second lambda runs again.
 */
package fleet.compose.theme.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Edge
import fleet.util.EnumSet
import fleet.util.enumSetOf
import elnovia.StateCell

/**
 * Holds no state of its own: every callback reads and writes the injected originalBounds, size and
 * popupConstraints, so all handles of one instance, and any other holder of those objects, see the
 * same values.
 */
internal class ResizableBorders(
    private val borders: EnumSet<Edge>,
    private val originalBounds: OriginalBoundsState,
    private val density: Density,
    private val growAxis: EnumSet<GrowAxis>,
    private val size: StateCell<ProposedSize>,
    private val popupConstraints: PopupConstraintsState,
) : (BoxScope) -> Unit {
    /**
     * Each edge check is independent, so a borders set with all four edges yields five handles
     * including the corner.
     */
    override fun invoke(boxScope: BoxScope) {
        if (borders.contains(Edge.End)) {
            boxScope.VerticalDraggableBorder(
                with(boxScope) { Modifier.align(Alignment.TopEnd) },
                {
                    originalBounds.value = null
                },
                {
                    originalBounds.isDragging = false
                },
                {
                    // The captured rect is the baseline for later proposals; when the argument has
                    // no measured size it becomes a zero rect, so proposals start from 0.dp.
                    if (originalBounds.value == null) {
                        originalBounds.value = it.measuredSize?.run {
                            with(density) {
                                val assingedPosition = it.assignedPosition ?: DpOffset.Zero
                                // The End edge shifts the origin up and left by its own size: at
                                // density 1, a measured 200x100 at assigned position (300.dp,
                                // 50.dp) gives origin (100.dp, -50.dp) with size 200.dp by 100.dp.
                                DpRect(assingedPosition - DpOffset(width.toDp(), height.toDp()), DpSize(width.toDp(), height.toDp()))
                            }
                        } ?: DpRect(DpOffset.Zero, DpSize.Zero)
                    }
                    else if (!originalBounds.isDragging) {
                        // With a captured width of 200.dp and an argument width of 30.dp this
                        // proposes 230.dp; on this edge Start and End give the same result.
                        if (GrowAxis.Start in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width + it.width)
                        if (GrowAxis.Top in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height - it.y)
                        if (GrowAxis.End in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width + it.width)
                        if (GrowAxis.Bottom in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height + it.y)
                        // Setting the flag here limits the writes to one proposal per cycle of the
                        // second lambda.
                        originalBounds.isDragging = true
                    }
                    // Only at densities other than 1: the captured height in dp times density
                    // becomes maxHeight in px, so 100.dp at 2.0 gives 200; Float.toUInt turns a
                    // negative product into 0, and every other bound keeps its Constraints
                    // default.
                    if (density.density != 1.0f) popupConstraints.constraints = Constraints(maxHeight = (originalBounds.value?.size?.height?.value?.times(density.density)?.toUInt() ?: 0u).toInt())
                }
            )
        }
        if (borders.contains(Edge.Start)) {
            boxScope.VerticalDraggableBorder(
                with(boxScope) { Modifier.align(Alignment.TopStart) },
                {
                    originalBounds.value = null
                },
                {
                    originalBounds.isDragging = false
                },
                {
                    if (originalBounds.value == null) {
                        originalBounds.value = it.measuredSize?.run {
                            with(density) {
                                val assingedPosition = it.assignedPosition ?: DpOffset.Zero
                                // The Start edge keeps the rect at the assigned position, unlike
                                // End, which shifts it by its size.
                                DpRect(assingedPosition, DpSize(width.toDp(), height.toDp()))
                            }
                        } ?: DpRect(DpOffset.Zero, DpSize.Zero)
                    }
                    else if (!originalBounds.isDragging) {
                        // On this edge both Start and End subtract the width, so 200.dp with an
                        // argument width of 30.dp proposes 170.dp.
                        if (GrowAxis.Start in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width - it.width)
                        if (GrowAxis.Top in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height - it.y)
                        if (GrowAxis.End in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width - it.width)
                        if (GrowAxis.Bottom in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height + it.y)
                        originalBounds.isDragging = true
                    }
                    // Vertical borders bound only the height; the new Constraints resets the width
                    // limit to its default.
                    if (density.density != 1.0f) popupConstraints.constraints = Constraints(maxHeight = originalBounds.value!!.size.height.value.times(
                        density.density
                    ).toUInt().toInt())
                }
            )
        }
        if (borders.contains(Edge.Bottom)) {
            boxScope.HorizontalDraggableBorder(
                with(boxScope) { Modifier.align(Alignment.BottomStart) },
                {
                    originalBounds.value = null
                },
                {
                    originalBounds.isDragging = false
                },
                {
                    if (originalBounds.value == null) {
                        originalBounds.value = it.measuredSize?.run {
                            with(density) {
                                val assingedPosition = it.assignedPosition ?: DpOffset.Zero
                                DpRect(assingedPosition, DpSize(width.toDp(), height.toDp()))
                            }
                        } ?: DpRect(DpOffset.Zero, DpSize.Zero)
                    }
                    else if (!originalBounds.isDragging) {
                        // For horizontal borders Start subtracts and End adds the width, while Top
                        // subtracts and Bottom adds y: a captured height of 100.dp with y = 20.dp
                        // gives 80.dp for Top and 120.dp for Bottom.
                        if (GrowAxis.Start in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width - it.width)
                        if (GrowAxis.Top in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height - it.y)
                        if (GrowAxis.End in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width + it.width)
                        if (GrowAxis.Bottom in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height + it.y)
                        originalBounds.isDragging = true
                    }
                    // Horizontal borders bound only the width, taken as the captured width times
                    // density and converted through UInt.
                    if (density.density != 1.0f) popupConstraints.constraints = Constraints(maxWidth = originalBounds.value!!.size.width.value.times(
                        density.density
                    ).toUInt().toInt())
                }
            )
        }
        if (borders.contains(Edge.Top)) {
            boxScope.HorizontalDraggableBorder(
                with(boxScope) { Modifier.align(Alignment.TopStart) },
                {
                    originalBounds.value = null
                },
                {
                    originalBounds.isDragging = false
                },
                {
                    if (originalBounds.value == null) {
                        originalBounds.value = it.measuredSize?.run {
                            with(density) {
                                val assingedPosition = it.assignedPosition ?: DpOffset.Zero
                                // The Top edge moves the origin up by the measured height but
                                // keeps x at the assigned position.
                                DpRect(assingedPosition - DpOffset(0.dp, height.toDp()), DpSize(width.toDp(), height.toDp()))
                            }
                        } ?: DpRect(DpOffset.Zero, DpSize.Zero)
                    }
                    else if (!originalBounds.isDragging) {
                        if (GrowAxis.Start in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width - it.width)
                        if (GrowAxis.Top in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height - it.y)
                        if (GrowAxis.End in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width + it.width)
                        if (GrowAxis.Bottom in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height + it.y)
                        originalBounds.isDragging = true
                    }
                    if (density.density != 1.0f) popupConstraints.constraints = Constraints(maxWidth = originalBounds.value!!.size.width.value.times(
                        density.density
                    ).toUInt().toInt())
                }
            )
        }
        // containsAll needs both edges, so End alone or Bottom alone adds no corner.
        if (borders.containsAll(enumSetOf(Edge.End, Edge.Bottom))) {
            boxScope.DraggableCorner(
                with(boxScope) { Modifier.align(Alignment.BottomEnd) },
                PointerIcon.seResize,
                {
                    originalBounds.value = null
                },
                {
                    originalBounds.isDragging = false
                },
                {
                    if (originalBounds.value == null) {
                        originalBounds.value = it.measuredSize?.run {
                            with(density) {
                                val assingedPosition = it.assignedPosition ?: DpOffset.Zero
                                DpRect(assingedPosition, DpSize(width.toDp(), height.toDp()))
                            }
                        } ?: DpRect(DpOffset.Zero, DpSize.Zero)
                    }
                    else if (!originalBounds.isDragging) {
                        if (GrowAxis.Start in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width + it.width)
                        // On the corner every axis adds the argument's delta, including Top, which
                        // subtracts y on the edge handles.
                        if (GrowAxis.Top in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height + it.y)
                        if (GrowAxis.End in growAxis) size.value = ProposedSize(width = originalBounds.value!!.size.width + it.width)
                        if (GrowAxis.Bottom in growAxis) size.value = ProposedSize(height = originalBounds.value!!.size.height + it.y)
                        originalBounds.isDragging = true
                    }
                    // The corner bounds both width and height, each as the captured dp value times
                    // density.
                    if (density.density != 1.0f) popupConstraints.constraints = Constraints(
                        maxWidth = (originalBounds.value!!.size.width.value.times(density.density)).toUInt()
                            .toInt(),
                        maxHeight = (originalBounds.value!!.size.height.value.times(density.density)).toUInt()
                            .toInt()
                    )
                }
            )
        }
    }
}
