/*
 * Holds a content function and passes each context to it unchanged.
 */
package elnovia.ui.components.tabs

import elnovia.ElnoviaContext

internal class TabContentWrapper(
    private val content: (ElnoviaContext) -> Unit,
) : (ElnoviaContext) -> Unit {

    override fun invoke(context: ElnoviaContext) {
        content(context)
    }
}
