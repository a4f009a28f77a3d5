/*
 * Zero-argument factory that returns SegmentedButtonPurpose.Original each time it is invoked,
 * serving as the default purpose.
 */
package fleet.compose.theme.components.segmented

internal object LocalSegmentedButtonPurposeDefault : () -> SegmentedButtonPurpose {
  override fun invoke(): SegmentedButtonPurpose {
    return SegmentedButtonPurpose.Original
  }
}
