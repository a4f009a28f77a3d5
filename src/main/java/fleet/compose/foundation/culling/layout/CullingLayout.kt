/*
 * Lays out content that is composed only for the area currently visible. The measure policy must
 * finish by calling the scope's layout, which records the size and keeps the content lambda
 * without placing anything. The resulting thunk later receives the visible bounds and composes
 * that content for them inside a new ui root under a transparent focus node. It then lays the
 * content out with the original constraints and realizes it against the same bounds.
 */
package fleet.compose.foundation.culling.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.remember
import elnovia.withBindings
import elnovia.ui.applyModifier
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.EmptyLayoutBuilder
import elnovia.ui.core.FocusNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.ElnoviaMeasureScope
import elnovia.ui.core.emitFocus
import elnovia.ui.core.emitLayout
import elnovia.ui.core.layoutEmissionStack
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.uiRoot

@Composable
fun ElnoviaContext.CullingLayout(
    modifier: Modifier = Modifier,
    measurePolicy: CullingLayoutMeasureScope.(Constraints) -> MeasureResult,
) {
    val debugLocation = DebugLocation(measurePolicy)
    applyModifier(modifier, debugLocation) {
        val debugName = "CullingLayout"
        // Created once at emission, this focus node is the parent for focus nodes of content
        // composed later inside the thunk.
        val transparentFocusNode = emitFocus { parent ->
            FocusNode.Transparent(parent, debugName, debugLocation)
        }
        val id = ID()
        val extendedLayoutEmissionStack = layoutEmissionStack.child(debugLocation, debugName)
        // Bindings are captured now because the content lambda runs later, during realization, and
        // withBindings restores them there.
        val capturedBindings = bindings

        val layoutBuilder: LayoutBuilder = LayoutBuilder(id, extendedLayoutEmissionStack) { constraints ->
            val density = LocalDensity.current
            val layoutDirection = LocalLayoutDirection.current
            // The scope object is rebuilt only when density or layout direction changes; otherwise
            // it is reused across measure passes.
            val cullingLayoutMeasureScope = remember(density, layoutDirection) {
                val elnoviaMeasureScope = ElnoviaMeasureScope(density, layoutDirection)
                object : CullingLayoutMeasureScope, IntrinsicMeasureScope by elnoviaMeasureScope {
                    override fun layout(
                        width: Int,
                        height: Int,
                        alignmentLines: Map<AlignmentLine, Int>,
                        content: ElnoviaContext.(IntRect) -> Unit,
                    ): MeasureResult {
                        // Nothing is placed here; the content is emitted later for the visible bounds only.
                        val measureResult = elnoviaMeasureScope.layout(width, height, alignmentLines) {}
                        return CullingLayoutMeasureResult(measureResult, content)
                    }
                }
            }
            // Only the scope's layout attaches the content lambda, so any other MeasureResult
            // fails this cast and throws.
            val measureResult = measurePolicy(cullingLayoutMeasureScope, constraints) as? CullingLayoutMeasureResult
                ?: error("Use `CullingLayoutMeasureScope.layout` function to provide MeasureResult in CullingLayout")

            LayoutThunk(id, measureResult.width, measureResult.height, constraints) { visibleBounds ->
                withBindings(capturedBindings) {
                    val uiRoot = uiRoot(transparentFocusNode, debugName) {
                        measureResult.content(this, visibleBounds)
                    }
                    // If the content emitted no layout, an empty builder with the same id keeps
                    // the layout and realize steps going.
                    val contentLayoutBuilder = uiRoot.layoutBuilder ?: EmptyLayoutBuilder(id)
                    // Content is measured against the outer constraints, not against the width and
                    // height the policy reported.
                    val layoutThunk = performLayout(contentLayoutBuilder, constraints)
                    realizeThunk(layoutThunk, visibleBounds)
                }
            }
        }
        emitLayout(layoutBuilder)
    }
}
