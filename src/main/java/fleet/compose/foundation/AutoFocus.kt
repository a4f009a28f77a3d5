/*
 * Requests focus for the wrapped content after composition, retrying on each later composition
 * until a request succeeds, then never again for that remembered request.
 */
package fleet.compose.foundation

import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import elnovia.ElnoviaContext
import elnovia.remember
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.DebugLocation
import elnovia.ui.withModifier

private class AutoFocusRequest {
  val requester = FocusRequester()
  var done = false
}

private data object AutoFocusModifier : ElnoviaModifier {
  /**
   * remember keeps one request across recompositions; done turns true only when requestFocus
   * returns true.
   */
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit = {
    val request = remember { AutoFocusRequest() }
    SideEffect { if (!request.done) request.done = request.requester.requestFocus() }
    withModifier(Modifier.focusRequester(request.requester), content)
  }
}

/** The first focus target of the content takes the focus once it shows. */
fun Modifier.autoFocus(): Modifier = this then AutoFocusModifier
