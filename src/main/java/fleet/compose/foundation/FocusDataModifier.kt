package fleet.compose.foundation

import elnovia.DebugLocation
import elnovia.ElnoviaContext
import elnovia.OptOutFromScopes
import elnovia.ui.ElnoviaModifier

internal data class FocusDataModifier(val block: (FocusDataContext) -> Unit, private val override: Boolean) : ElnoviaModifier {
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit {
    // With override the focus data is registered after the content, so it takes precedence
    return (@OptOutFromScopes {
      if (override) {
        content()
        focusData(block)
      }
      else {
        // Without override the data is registered before the content, so focus data registered by
        // the content can take precedence.
        focusData(block)
        content()
      }
    })
  }
}
