package elnovia.ui.components

import elnovia.ElnoviaContext

// Default decoration: runs the content directly on the given context.
internal object InnerMainDetailDecorationBoxDefault : Function2<ElnoviaContext, Function1<ElnoviaContext, Unit>, Unit> {
    override fun invoke(elnoviaContext: ElnoviaContext, it: Function1<ElnoviaContext, Unit>): kotlin.Unit = it.invoke(elnoviaContext)
}
