/*
 * Inlay callback with an empty body, leaving the context and inlay untouched.
 */
package elnovia.ui.components

import andel.lines.Inlay
import elnovia.ElnoviaContext

private object TextInputIgnoreInlayThird : (ElnoviaContext, Inlay) -> Unit {
    override fun invoke(context: ElnoviaContext, inlay: Inlay) {}
}
