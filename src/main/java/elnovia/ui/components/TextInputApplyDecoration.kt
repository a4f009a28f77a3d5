/*
 * Decorates nothing: invokes the content lambda directly with the given focus scope.
 */
package elnovia.ui.components

private object TextInputApplyDecoration : (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit {
    override fun invoke(scope: FocusTargetScope, content: (FocusTargetScope) -> Unit) {
        content(scope)
    }
}
