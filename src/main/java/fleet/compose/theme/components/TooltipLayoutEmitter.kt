/*
 * Builds a tooltip as a callable that, when run in a context, emits a transparent focus node, an
 * overlay for the tooltip, and the anchor's layout combined with that overlay. The overlay content
 * reads the shared tooltip state and lays out the tooltip only while that state names this
 * tooltip's id. It builds the tooltip layout under the bindings captured at invoke time and hands
 * it to a placement builder that shares the position state. The focus node is created first
 * because the tooltip layout captures it.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.Overlay
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitFocus
import elnovia.ui.core.emitLayout
import elnovia.ui.core.layoutEmissionStack
import elnovia.ui.core.placement
import elnovia.withBindings

internal class TooltipLayoutEmitter(
    private val tooltipId: ID,
    private val maxWidth: Dp,
    private val tooltipContent: ElnoviaContext.() -> Unit,
    private val anchorBuilder: ElnoviaContext.() -> Unit,
    private val debugLocation: Any,
    private val debugName: String,
    private val tooltipState: MutableState<TooltipState>,
    private val position: MutableState<DpOffset>,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        // Overlay

        val tooltipFocusNode = context.emitFocus { parent ->
            FocusNode.Transparent(parent, debugName, debugLocation)
        }

        // Captured once, so the tooltip layout and its placement builder both use the bindings
        // present when invoke ran.
        val capturedBindings = context.bindings
        val tooltipOverlay = Overlay(
            id = tooltipId,
            hostKey = TooltipOverlayHost,
            content = { (anchorBounds, viewportSize) ->
                val shownTooltipId = tooltipState.value.shownTooltipId
                val isVisible = shownTooltipId != null && shownTooltipId == tooltipId

                if (!isVisible) {
                    // An empty list means the overlay adds nothing, for example when
                    // shownTooltipId is null or names a different tooltip.
                    emptyList()
                } else {
                    val tooltipLayoutBuilder = withBindings(capturedBindings) {
                        TooltipLayout(tooltipFocusNode, maxWidth, tooltipContent)
                    }

                    // The tooltip may not be wider than the host nor than maxWidth
                    val tooltipConstraints = Constraints(
                        minWidth = 0,
                        maxWidth = viewportSize.width.coerceAtMost(with(LocalDensity.current) { maxWidth.roundToPx() }),
                        minHeight = 0,
                        maxHeight = viewportSize.height,
                    )

                    // Placement receives the anchor bounds, the viewport size and the capped
                    // constraints; for example, an 800 px viewport with maxWidth 300.dp at density
                    // 2 gives a maxWidth of 600 px.
                    placement(
                        TooltipPlacementBuilder(
                            anchorBounds,
                            viewportSize,
                            capturedBindings,
                            tooltipLayoutBuilder,
                            tooltipConstraints,
                            tooltipId,
                            position,
                        )
                    )
                }
            },
        )

        // Anchor
        val anchorLayoutBuilder = context.collectLayoutBuilder(anchorBuilder)


        // The anchor is emitted under ID.NULL on a child emission stack, and TooltipOverlayContent
        // pairs the anchor layout with the overlay.
        context.emitLayout(
            context.LayoutBuilder(
                ID.NULL,
                context.layoutEmissionStack.child(debugLocation, debugName),
            ) {
                TooltipOverlayContent(anchorLayoutBuilder, tooltipOverlay)(this, it)
            }
        )
    }
}
