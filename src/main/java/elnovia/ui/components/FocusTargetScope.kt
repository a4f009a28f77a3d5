package elnovia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import elnovia.ElnoviaContext
import elnovia.remember

/** The content of a focus target: it can request the focus and read whether it has it. */
interface FocusTargetScope : ElnoviaContext {
  val focusRequester: FocusRequester
  val focusState: FocusState?
}

fun FocusTargetScope.focus() = focusRequester.requestFocus()

/** A focus target around [content], which reaches it through [FocusTargetScope]. */
fun ElnoviaContext.focusTargetScope(
  modifier: Modifier = Modifier,
  focusRequester: FocusRequester = remember { FocusRequester() },
  content: FocusTargetScope.() -> Unit,
) {
  val state = remember { mutableStateOf<FocusState?>(null) }
  Box(modifier.focusRequester(focusRequester).onFocusChanged { state.value = it }.focusTarget()) {
    content(object : FocusTargetScope, ElnoviaContext by this {
      override val focusRequester: FocusRequester = focusRequester
      override val focusState: FocusState? get() = state.value
    })
  }
}
