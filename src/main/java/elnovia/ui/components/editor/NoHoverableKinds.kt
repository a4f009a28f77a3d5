/*
 * Supplier of hoverable kinds that returns HoverableKind.empty() on every call.
 */
package elnovia.ui.components.editor

import elnovia.model.components.editor.HoverableKind

internal object NoHoverableKinds : () -> Set<HoverableKind> {
  override fun invoke(): Set<HoverableKind> {
    return HoverableKind.empty()
  }
}
