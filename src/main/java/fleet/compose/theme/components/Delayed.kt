/*
 * Renders the fallback content until a delay elapses, then renders the main builder; the timer
 * starts once, on first composition.
 */
package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import elnovia.ElnoviaContext

@Composable
fun ElnoviaContext.Delayed(
  delay: Duration = 300.milliseconds,
  fallbackBuilder: ElnoviaContext.() -> Unit = {},
  builder: ElnoviaContext.() -> Unit,
) {
  val isReady = remember(Unit) { mutableStateOf(false) }
  // Keyed on Unit, so a later change of delay does not restart the timer.
  LaunchedEffect(Unit) {
    kotlinx.coroutines.delay(delay.inWholeMilliseconds)
    isReady.value = true
  }


  if (isReady.value) {
    builder()
  } else fallbackBuilder()
}
