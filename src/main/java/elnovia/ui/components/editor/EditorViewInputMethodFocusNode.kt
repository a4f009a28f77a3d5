/*
 * Creates a transparent focus node named inputMethodFocusNode under the parent, tagged with an
 * inner-editor debug location.
 */
package elnovia.ui.components.editor

import elnovia.ui.core.DebugLocation
import elnovia.ui.core.FocusNode

internal fun InputMethodFocusNode(parent: FocusNode): FocusNode.Transparent {
  return FocusNode.Transparent(
    parent,
    "inputMethodFocusNode",
    DebugLocation("elnovia.ui.components.editor.InnerEditor")
  )
}
