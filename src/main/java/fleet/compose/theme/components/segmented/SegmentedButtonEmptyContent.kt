package fleet.compose.theme.components.segmented

import elnovia.ElnoviaContext

/**
 * A stateless object, so every reference shares this one no-op instance.
 */
internal object SegmentedButtonEmptyContent : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    // Default content that renders nothing.
  }
}
