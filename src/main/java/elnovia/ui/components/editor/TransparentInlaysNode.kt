package elnovia.ui.components.editor

import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode

/**
 * Creates a transparent focus node under the parent, labelled for inlays.
 */
private object TransparentInlaysNode : (FocusNode) -> FocusNode.Transparent {
  override fun invoke(parent: FocusNode): FocusNode.Transparent {
    return FocusNode.Transparent(parent, "transparentInlaysNode", DebugLocation("elnovia.ui.components.editor.InnerEditor"))
  }
}
