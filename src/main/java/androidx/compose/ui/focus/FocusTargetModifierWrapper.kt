/*
 * Emits a target focus node each time it is invoked with a context. The node gets the property
 * configurator and change listener currently bound through modifier locals, and the content then
 * runs under it.
 */
package androidx.compose.ui.focus

import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode
import elnovia.ui.core.emitFocus
import elnovia.ui.core.withFocusNode

internal class FocusTargetModifierWrapper(
    val content: ElnoviaContext.() -> Unit,
    val debugLocation: DebugLocation
): (ElnoviaContext) -> Unit {

    @OptOutFromScopes
    override fun invoke(context: ElnoviaContext) {
        with(context) {
            // Captured before emitting, so the target node keeps the bindings in effect at this
            // point.
            val bindings = context.bindings
            val focusTarget = emitFocus(FocusTargetModifier::class) { parent ->
                FocusNode.Target(parent, "focusTarget", debugLocation, bindings)
            }
            // Read on each invoke, so the node reflects any focusProperties or change listener
            // wrapping it from outside.
            focusTarget.propertyConfigurator = modifierLocalFocusPropertyConfigurator.current
            focusTarget.changeListener = modifierLocalFocusChangeListener.current
            withFocusNode(focusTarget, content)
        }
    }
}
