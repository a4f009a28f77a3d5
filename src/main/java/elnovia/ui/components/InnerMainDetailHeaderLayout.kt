package elnovia.ui.components

import elnovia.ElnoviaContext

// Renders the main header content inside the header layout.
internal class InnerMainDetailHeaderLayout(
    private val mainHeaderContent: ElnoviaContext.() -> Unit,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext): Unit {
        context.mainHeaderContent()
    }
}
