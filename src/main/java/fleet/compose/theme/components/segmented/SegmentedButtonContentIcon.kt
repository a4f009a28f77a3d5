/*
 * Wraps an icon lambda as a content callback and forwards the given ElnoviaContext to it
 * unchanged.
 */
package fleet.compose.theme.components.segmented

import elnovia.ElnoviaContext

internal class SegmentedButtonContentIcon(
  private val icon: (ElnoviaContext) -> Unit
) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    icon.invoke(context)
  }
}
