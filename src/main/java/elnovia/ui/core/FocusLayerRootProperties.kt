package elnovia.ui.core

import androidx.compose.ui.focus.FocusProperties

/**
 * One shared lambda, so every layer root gets the same function.
 */
val FocusLayerRootProperties = { focusProperties: FocusProperties ->
  // Layer roots never take focus themselves.
  focusProperties.canFocus = false
}
