package elnovia.ui.components

import elnovia.ElnoviaContext

internal class MainDetailWithModifier(private val mainDecorationBox: Function2<ElnoviaContext, Function1<ElnoviaContext, Unit>, Unit>, private val content: Function1<ElnoviaContext, Unit>) : Function1<ElnoviaContext, Unit> {
    override fun invoke(context: ElnoviaContext) {
        mainDecorationBox(context, content)
    }
}
