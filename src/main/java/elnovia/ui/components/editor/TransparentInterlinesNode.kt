/*
 * Emits a focus node for the interlines. emitFocus is given a factory that, given the parent focus
 * node, builds a FocusNode.Transparent with a fixed name and a fixed debug location.
 */
package elnovia.ui.components.editor

import elnovia.ElnoviaContext
import elnovia.ui.core.emitFocus
import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode

private object TransparentInterlinesNode : (FocusNode) -> FocusNode.Transparent {
  override fun invoke(parent: FocusNode): FocusNode.Transparent {
    return FocusNode.Transparent(parent, "transparentInterlinesNode", DebugLocation("elnovia.ui.components.editor.InnerEditor"))
  }
}

/** A transparent focus node for the interlines, emitted here. */
internal fun ElnoviaContext.transparentInterlinesNode(): FocusNode.Transparent = emitFocus(factory = TransparentInterlinesNode)
