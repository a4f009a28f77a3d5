/*
 * Wraps content so that it runs beneath a newly emitted focus target node, with this modifier's
 * focus binding published to everything inside. The node is emitted inside a scope keyed by this
 * class. It picks up the current focus property configurator and change listener from modifier
 * locals. The scope is exited before the content is bound and run.
 */
package fleet.compose.foundation

import androidx.compose.runtime.StoredValue
import androidx.compose.ui.focus.modifierLocalFocusChangeListener
import androidx.compose.ui.focus.modifierLocalFocusPropertyConfigurator

import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.buildBindings
import elnovia.impl.enterScope
import elnovia.impl.exitScope
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode
import elnovia.ui.core.emitFocus
import elnovia.ui.core.withFocusNode
import elnovia.withBindings

internal data class FocusBindingModifier<T : Any>(val focusBinding: FocusBinding<T>) : ElnoviaModifier {
    override fun wrap(
        content: ElnoviaContext.() -> Unit,
        debugLocation: DebugLocation
    ): (ElnoviaContext.() -> Unit) {
        return (@OptOutFromScopes {
            // The focus node is kept in its own scope keyed by this modifier class
            elnoviaState?.enterScope(FocusBindingModifier::class)
            // Captured before the node is emitted and before the focus binding is added below, so
            // the node holds the surrounding bindings rather than its own entry.
            val bindings = this.bindings
            val node = emitFocus { parent ->
                FocusNode.Target(parent, "focusBinding", debugLocation, bindings)
            }
            node.propertyConfigurator = getCurrent(modifierLocalFocusPropertyConfigurator)
            @Suppress("DEPRECATION") node.changeListener =
                getCurrent(modifierLocalFocusChangeListener)
            elnoviaState?.exitScope()

            // Only the wrapped content sees the focus binding; the node emitted above already
            // captured the bindings without it.
            withBindings(buildBindings { set(ModifierLocalFocusBinding.key, StoredValue(focusBinding)) }) {
                withFocusNode(node, content)
            }
        })
    }
}
