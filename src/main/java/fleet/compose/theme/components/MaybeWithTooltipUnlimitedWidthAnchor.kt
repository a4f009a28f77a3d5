/*
 * Wraps an anchor-building lambda in a class whose invocation runs it on the given context.
 */
package fleet.compose.theme.components

import elnovia.ElnoviaContext

private class MaybeWithTooltipUnlimitedWidthAnchor(private val anchorBuilder: ElnoviaContext.() -> Unit) : (ElnoviaContext) -> Unit {
  override fun invoke(context: ElnoviaContext) {
    anchorBuilder(context)
  }
}
