package elnovia.ui.components

import elnovia.ElnoviaContext

// Hands the main content to the decoration box on the focus target scope.
internal class MainDetailWithModifierBody(
    private val mainDecorationBox: Function2<FocusTargetScope, Function1<FocusTargetScope, Unit>, Unit>,
    private val innerMainDetail: FocusTargetScope,
    private val it: Function1<FocusTargetScope, Unit>,
) : Function1<ElnoviaContext, Unit> {
    override fun invoke(closureScope: ElnoviaContext): kotlin.Unit = mainDecorationBox.invoke(innerMainDetail, it)
}
