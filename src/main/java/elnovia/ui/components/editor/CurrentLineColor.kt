/*
 * Picks the current-line background from the theme, using the focused key only while the captured
 * focus state reports focus.
 */
package elnovia.ui.components.editor

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext
import elnovia.model.Theme

internal class CurrentLineColor(
  private val focusState: FocusState?,
  private val theme: Theme,
) : (ElnoviaContext) -> Color {
  /**
   * A null focus state counts as unfocused, and a missing theme key gives transparent.
   */
  override fun invoke(context: ElnoviaContext): Color =
    if (focusState?.isFocused == true) {
      theme.getOrNull(ThemeKeys.editorCurrentLineBackgroundFocused) ?: Color.Transparent
    } else {
      theme.getOrNull(ThemeKeys.editorCurrentLineBackgroundDefault) ?: Color.Transparent
    }
}
