package elnovia.ui.components.editor

import androidx.compose.ui.focus.FocusProperties
import kotlin.jvm.functions.Function1

private object EditorFocusPropertiesSetter : Function1<FocusProperties, Unit> {

  override fun invoke(focusProperties: FocusProperties) {
    // The editor is always made focusable, whatever value was set before.
    focusProperties.canFocus = true
  }
}
