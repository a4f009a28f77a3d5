package elnovia.ui.components

import elnovia.ElnoviaContext

// Default decoration: runs the content directly on the given context.
internal object InnerMainDetailDecorationBoxDefault : (ElnoviaContext, (ElnoviaContext) -> Unit) -> Unit {
    override fun invoke(elnoviaContext: ElnoviaContext, it: (ElnoviaContext) -> Unit): Unit = it.invoke(elnoviaContext)
}
