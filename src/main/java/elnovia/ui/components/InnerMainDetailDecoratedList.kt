/*
 * Passes the decoration box a closure that draws the list through InnerMainDetailListContent, so
 * the list appears inside whatever the box renders around it.
 */
package elnovia.ui.components

import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.ui.components.list.ListModel

// Wraps the main list in the main decoration box.
internal class InnerMainDetailDecoratedList(
    private val mainDecorationBox: (ElnoviaContext, (ElnoviaContext) -> Unit) -> Unit,
    private val listModel: ListModel<*>,
    private val innerMainDetail: FocusTargetScope,
) : (ElnoviaContext) -> Unit {
    /**
     * Only listModel is in the key array; innerMainDetail is captured but not listed as a key.
     */
    override fun invoke(context: ElnoviaContext): Unit = mainDecorationBox.invoke(context, Runtime.closure(arrayOf<Any?>(listModel), InnerMainDetailListContent(innerMainDetail, listModel)))
}
