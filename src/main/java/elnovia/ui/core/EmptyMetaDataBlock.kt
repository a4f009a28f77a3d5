/*
 * A shared no-op metadata block that does nothing with its context.
 */
package elnovia.ui.core

import elnovia.ElnoviaContext

internal object EmptyMetaDataBlock : (ElnoviaContext) -> Unit {
    override fun invoke(context: ElnoviaContext) {}
}
