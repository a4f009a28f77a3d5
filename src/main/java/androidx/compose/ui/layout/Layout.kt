/*
 * Defines Layout composables that turn a modifier, content lambdas and a measure policy into an
 * emitted layout node. Each overload applies the modifier, collects the layout builders produced
 * by its content, reads the current density and layout direction, and remembers a LayoutBuilder
 * that pairs a child of the emission stack with a ComposableMeasurable under one ID. The
 * content-less overload passes an empty lambda to the single-content overload. The list overload
 * keeps one builder list per lambda for a MultiContentMeasurePolicy.
 */
package androidx.compose.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.ui.applyModifier
import elnovia.ui.core.ComposableMeasurable
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.collectLayoutBuilders
import elnovia.ui.core.emitLayout
import elnovia.ui.core.layoutEmissionStack

@OptOutFromScopes
@Deprecated("measurePolicy must be stable, use remember (it's actually not deprecated)")
@UiComposable
@Composable
fun <T : ElnoviaContext> T.Layout(
    content: @Composable T.() -> Unit,
    modifier: Modifier = Modifier,
    measurePolicy: MeasurePolicy
) {
    val debugInfo = DebugLocation(content)
    applyModifier(modifier, debugInfo) {
        val layoutBuilders = collectLayoutBuilders(this@Layout, content)
        // A fresh ID is made on every composition, but only the one captured when the remember
        // block runs reaches both the builder and the measurable.
        val id = ID()
        val density = getCurrent(LocalDensity)
        val layoutDirection = getCurrent(LocalLayoutDirection)
        val emissionStack = layoutEmissionStack
        // The builder is rebuilt only when one of these keys changes by equality, so a
        // measurePolicy instance that differs on every composition forces a new builder and child
        // each time.
        val layoutBuilder = remember(layoutBuilders, density, layoutDirection, measurePolicy) {
            val child = emissionStack.child(debugInfo)
            LayoutBuilder(
                child,
                ComposableMeasurable(density, layoutDirection, measurePolicy, layoutBuilders, id),
                id,
                this
            )
        }
        emitLayout(layoutBuilder)
    }
}

@OptOutFromScopes
@Composable
@UiComposable
inline fun ElnoviaContext.Layout(
    modifier: Modifier = Modifier,
    measurePolicy: MeasurePolicy
) {
    this.Layout({}, modifier, measurePolicy)
}

@OptOutFromScopes
@Deprecated("measurePolicy must be stable, use remember (it's actually not deprecated)")
@UiComposable
@Composable
fun <T : ElnoviaContext> T.Layout(
    contents: List<@Composable T.() -> Unit>,
    modifier: Modifier = Modifier,
    measurePolicy: MultiContentMeasurePolicy
) {
    // With an empty contents list, the debug location falls back to the measure policy's class.
    val debugInfo = contents.firstOrNull()?.let { DebugLocation(it) }
        ?: DebugLocation(measurePolicy.javaClass)
    applyModifier(modifier, debugInfo) {
        // One list of collected builders per content lambda
        val layoutBuilders = contents.map {
            collectLayoutBuilders(this@Layout, it)
        }
        val id = ID()
        val density = getCurrent(LocalDensity)
        val layoutDirection = getCurrent(LocalLayoutDirection)
        val emissionStack = layoutEmissionStack

        // The keys include the whole list of per-lambda builder lists, so a change in any one
        // lambda's collected builders rebuilds the node.
        val layoutBuilder = remember(
            density, layoutDirection, measurePolicy,
            layoutBuilders
        ) {
            LayoutBuilder(
                emissionStack.child(debugInfo),
                ComposableMeasurable(
                    measurePolicy, layoutBuilders,
                    density, layoutDirection, id
                ),
                id,
                this
            )
        }
        emitLayout(layoutBuilder)
    }
}
