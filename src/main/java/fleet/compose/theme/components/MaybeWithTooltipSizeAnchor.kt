package fleet.compose.theme.components

import elnovia.ElnoviaContext

private class MaybeWithTooltipSizeAnchor(private val anchorBuilder: ElnoviaContext.() -> Unit) : (ElnoviaContext) -> Unit {
  override fun invoke(measureStateless: ElnoviaContext) {
    anchorBuilder(measureStateless)
  }
}
