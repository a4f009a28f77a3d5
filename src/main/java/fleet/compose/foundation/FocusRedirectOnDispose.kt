/*
 * Records whether this composable's node holds focus and, when the node leaves composition,
 * schedules a callback that moves focus to a requester from destination. The remembered focus
 * state is written by onFocusChanged and read later by that callback; rememberUpdatedState makes
 * the callback use the latest destination lambda.
 */
package fleet.compose.foundation

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.noriaComposed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged

/**
 * Redirects focus to [destination] if Composables with this modifier were focused before disposal.
 */
fun Modifier.focusRedirectOnDispose(destination: () -> FocusRequester?): Modifier = noriaComposed { elnoviaContext ->
  with(elnoviaContext) {
    val currentRedirectFocusRequester by rememberUpdatedState(destination)

    val focusState = remember {
      mutableStateOf<FocusState?>(null)
    }

    val bindings = bindings

    // Keyed on Unit, this effect is set up once, and onDispose runs only when the modifier leaves
    // composition.
    DisposableEffect(Unit) {
      onDispose {
        // The callback returns true only after requesting focus; it returns false if the node
        // lacked focus or destination returned null.
        bindings.scheduleFocusRedirect {
          if (focusState.value?.hasFocus == true) {
            val requester = currentRedirectFocusRequester()
            if (requester != null) {
              requester.requestFocus()
              true
            }
            else {
              false
            }
          }
          else {
            false
          }
        }
      }
    }

    Modifier.onFocusChanged { focusState.value = it }
  }
}
