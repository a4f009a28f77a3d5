/*
 * Lets nested focusProperties modifiers stack. Each one binds a new configurator for its content
 * that runs its own scope and then the configurator it inherited.
 */
package androidx.compose.ui.focus

import androidx.compose.runtime.StoredValue
import androidx.compose.ui.Modifier
import elnovia.OptOutFromScopes
import elnovia.ElnoviaContext
import elnovia.buildBindings
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.DebugLocation
import elnovia.withBindings

private data class FocusPropertiesModifier(
    val scope: FocusProperties.() -> Unit
) : ElnoviaModifier {

    override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit {
        return (@OptOutFromScopes {
            // Read once at wrap time, so the new configurator calls the outer one rather than
            // whatever the key holds inside these bindings.
            val inheritedFocusPropertyConfigurator = modifierLocalFocusPropertyConfigurator.current
            // Because the inherited configurator runs last, an enclosing modifier that sets the
            // same property overrides this scope's value.
            withBindings(buildBindings {
                // This modifier's scope runs first, then the configurator inherited from the enclosing context.
                val configurator: FocusProperties.() -> Unit = {
                    scope()
                    inheritedFocusPropertyConfigurator()
                }
                set(modifierLocalFocusPropertyConfigurator.key, StoredValue(configurator))
            }, content)
        })
    }
}

fun Modifier.focusProperties(scope: FocusProperties.() -> Unit): Modifier = this then FocusPropertiesModifier(scope)
