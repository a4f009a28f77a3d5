package fleet.compose.theme.components.segmented

import elnovia.ElnoviaContext

/**
 * A stateless object; every reference gets this same no-op instance.
 */
internal object SegmentedButtonEmptyLabel : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    // Default label that renders nothing.
  }
}
