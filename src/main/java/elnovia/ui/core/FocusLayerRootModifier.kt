/*
 * Wraps content in a focus layer root. It emits a focus target node carrying the modal flag and
 * attaches the property configurator and change listener read from modifier locals. It then runs
 * the content with that target as the current focus node. A scoped lambda registers onFocusLost
 * for destroy only when the layer holds focus at that point.
 */
package elnovia.ui.core

import androidx.compose.ui.focus.modifierLocalFocusChangeListener
import androidx.compose.ui.focus.modifierLocalFocusPropertyConfigurator
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.lambda
import elnovia.onDestroy
import elnovia.scope
import elnovia.ui.ElnoviaModifier

internal data class FocusLayerRootModifier(
    val modal: Boolean,
    val id: Any?,
    val onFocusLost: () -> Unit
) : ElnoviaModifier {

    override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit =
        @OptOutFromScopes {
            scope(FocusLayerRootModifier::class) {
                lambda {
                    val focusNode = focusNode

                    if (hasFocusInLayer(focusNode)) {
                        onDestroy(onFocusLost)
                    }
                }
            }

            val bindings = bindings
            val target = emitFocus { parent ->
                FocusNode.Target(parent, "focusLayerRoot", debugLocation, bindings, modal, true)
            }

            // Fails when the returned target's modal flag differs from this modifier's, which the
            // message reports as unstable.
            require(target.modal == modal) {
                "unstable modal flag $modal, was ${target.modal}"
            }

            target.propertyConfigurator = modifierLocalFocusPropertyConfigurator.current
            target.changeListener = modifierLocalFocusChangeListener.current

            withFocusNode(target, content)
        }
}
