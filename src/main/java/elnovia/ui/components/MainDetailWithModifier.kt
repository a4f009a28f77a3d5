/*
 * Turns the decoration box into a one-argument callback that passes it the given context and the
 * stored content.
 */
package elnovia.ui.components

import elnovia.ElnoviaContext

internal class MainDetailWithModifier(private val mainDecorationBox: (ElnoviaContext, (ElnoviaContext) -> Unit) -> Unit, private val content: (ElnoviaContext) -> Unit) : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {
        mainDecorationBox(context, content)
    }
}
