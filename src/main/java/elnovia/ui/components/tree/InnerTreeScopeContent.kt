/*
 * Stateless singleton that calls the given content with the focus scope, adapting it to a
 * two-argument function type.
 */
package elnovia.ui.components.tree

import elnovia.ui.components.FocusTargetScope

internal object InnerTreeScopeContent : (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit {
	override operator fun invoke(focusScope: FocusTargetScope, content: (FocusTargetScope) -> Unit) {
		content(focusScope)
	}
}
