package fleet.compose.theme.components.segmented

import elnovia.ElnoviaContext

/**
 * A stateless object, so all references share one instance that draws nothing.
 */
internal object SegmentedButtonEmptyView : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    // Default view that renders nothing.
  }
}
