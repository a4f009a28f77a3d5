/*
 * Inlay handler that ignores the inlay it receives and does nothing.
 */
package elnovia.ui.components

import andel.lines.Inlay

import elnovia.ElnoviaContext

internal object NoopInlayHandler : (ElnoviaContext, Inlay) -> Unit {
	override fun invoke(context: ElnoviaContext, it: Inlay) {}
}
