/*
 * Wraps a layout builder as a context callback that emits that builder's layout each time it is
 * invoked.
 */
package elnovia.ui.components

import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.emitLayout

internal class AnchorLayoutEmitter(private val anchorLayoutBuilder: LayoutBuilder) : (ElnoviaContext) -> Unit {
	override fun invoke(it: ElnoviaContext) {
		it.emitLayout(anchorLayoutBuilder)
	}
}
