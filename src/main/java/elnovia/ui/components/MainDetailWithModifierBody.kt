package elnovia.ui.components

import elnovia.ElnoviaContext

// Hands the main content to the decoration box on the focus target scope.
internal class MainDetailWithModifierBody(
    private val mainDecorationBox: (FocusTargetScope, (FocusTargetScope) -> Unit) -> Unit,
    private val innerMainDetail: FocusTargetScope,
    private val it: (FocusTargetScope) -> Unit,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext): Unit = mainDecorationBox.invoke(innerMainDetail, it)
}
