package elnovia.ui.loop

import androidx.compose.runtime.staticCompositionLocalOf
import elnovia.Bindings
import elnovia.ElnoviaContext
import elnovia.impl.OutsideRender
import fleet.util.AtomicRef
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

interface RenderLoop : CoroutineContext.Element {
  suspend fun stopAndJoin()

  val framesFlow: Flow<FrameInfo>

  class FrameInfo(val frameTimeNanos: Long)

  override val key: CoroutineContext.Key<*> get() = Key

  companion object Key : CoroutineContext.Key<RenderLoop>
}

/** The callbacks the host runs after a reconcile; one that returns true asks for another reconcile before drawing. */
@Suppress("UNCHECKED_CAST")
val frameInvalidationCallbacksCompositionLocal = staticCompositionLocalOf {
  FrameInvalidationCallbacksCompositionLocalDefault() as AtomicRef<PersistentList<() -> Boolean>?>
}

/** Registers [f] with the frame being reconciled under [bindings]. */
fun tryToInvalidateCurrentFrame(bindings: Bindings, f: () -> Boolean) {
  bindings[frameInvalidationCallbacksCompositionLocal].updateAndGet {
    (it ?: persistentListOf()).add(TryToInvalidateCurrentFrameAction(OutsideRender, f))
  }
}

@JvmName("tryToInvalidateCurrentFrameOf")
fun Bindings.tryToInvalidateCurrentFrame(f: () -> Boolean) = tryToInvalidateCurrentFrame(this, f)

fun tryToInvalidateCurrentFrame(context: ElnoviaContext, f: () -> Boolean) = tryToInvalidateCurrentFrame(context.bindings, f)
