/*
 * Calls the given content with the same context it received.
 */
package elnovia.ui.components

import elnovia.ElnoviaContext

private object MainDetailInvoke : (ElnoviaContext, (ElnoviaContext) -> Unit) -> Unit {
    override fun invoke(context: ElnoviaContext, content: (ElnoviaContext) -> Unit) {
        content(context)
    }
}
