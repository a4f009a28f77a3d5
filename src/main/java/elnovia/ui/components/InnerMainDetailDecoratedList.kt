package elnovia.ui.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.components.list.ListModel

// Wraps the main list in the main decoration box.
internal class InnerMainDetailDecoratedList(
    private val mainDecorationBox: Function2<ElnoviaContext, Function1<ElnoviaContext, Unit>, Unit>,
    private val listModel: ListModel<*>,
    private val innerMainDetail: FocusTargetScope,
) : Function1<ElnoviaContext, Unit> {
    override fun invoke(withModifier: ElnoviaContext): kotlin.Unit = mainDecorationBox.invoke(withModifier, Runtime.closure(arrayOf<Any?>(listModel), InnerMainDetailListContent(innerMainDetail, listModel)))
}
