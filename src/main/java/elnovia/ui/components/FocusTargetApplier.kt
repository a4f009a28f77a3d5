/*
 * Runs the given content block with the given focus target scope.
 */
package elnovia.ui.components

internal object FocusTargetApplier : (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit {
	override fun invoke(scope: FocusTargetScope, content: (FocusTargetScope) -> Unit) {
		content.invoke(scope)
	}
}
