package androidx.compose.foundation.gestures

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/** Runs [block] for each gesture: after it returns, waits until all pointers are up, then starts again. */
suspend fun PointerInputScope.awaitEachGesture(block: suspend AwaitPointerEventScope.() -> Unit) {
  while (currentCoroutineContext().isActive) {
    awaitPointerEventScope {
      block()
      while (currentEvent.changes.any { it.pressed }) awaitPointerEvent(PointerEventPass.Final)
    }
  }
}

/** Waits for a press (left unconsumed by the nodes before, if [requireUnconsumed]) and returns its change. */
suspend fun AwaitPointerEventScope.awaitFirstDown(
  requireUnconsumed: Boolean = true,
  pass: PointerEventPass = PointerEventPass.Main,
): PointerInputChange {
  while (true) {
    val event = awaitPointerEvent(pass)
    if (event.changes.isNotEmpty() && event.changes.all { if (requireUnconsumed) it.changedToDown() else it.changedToDownIgnoreConsumed() }) {
      return event.changes[0]
    }
  }
}
