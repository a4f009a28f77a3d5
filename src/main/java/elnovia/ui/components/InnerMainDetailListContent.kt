package elnovia.ui.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.components.list.InnerList
import elnovia.ui.components.list.ListModel

// Shows the main list; it is built on the outer focus target scope, not on the decoration's context.
internal class InnerMainDetailListContent(
    private val innerMainDetail: FocusTargetScope,
    private val listModel: ListModel<*>,
) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext): Unit {
        Runtime.enterScope(innerMainDetail, 1330)
        innerMainDetail.InnerList(listModel, focusable = true)
        Runtime.exitScope(innerMainDetail)
    }
}
