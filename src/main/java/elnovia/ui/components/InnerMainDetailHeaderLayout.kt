package elnovia.ui.components

import elnovia.ElnoviaContext

// Renders the main header content inside the header layout.
internal class InnerMainDetailHeaderLayout(
    private val mainHeaderContent: ElnoviaContext.() -> Unit,
) : Function1<ElnoviaContext, Unit> {
    override fun invoke(headerLayout: ElnoviaContext): kotlin.Unit {
        headerLayout.mainHeaderContent()
    }
}
