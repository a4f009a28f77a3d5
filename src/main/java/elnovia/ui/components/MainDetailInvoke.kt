package elnovia.ui.components

import elnovia.ElnoviaContext

private object MainDetailInvoke : Function2<ElnoviaContext, Function1<ElnoviaContext, Unit>, Unit> {
    override fun invoke(context: ElnoviaContext, content: Function1<ElnoviaContext, Unit>) {
        content(context)
    }
}
