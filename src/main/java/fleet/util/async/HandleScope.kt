package fleet.util.async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin

/** A scope whose handles own the coroutines they start. */
interface HandleScope : CoroutineScope {
  /** Runs [body] in a child scope of its own; coroutines it starts there live until the handle is shut down. */
  fun <T> handle(body: suspend HandleScope.() -> T): Handle<T> {
    val job = Job(coroutineContext[Job])
    val scope = object : HandleScope {
      override val coroutineContext = this@HandleScope.coroutineContext + job
    }
    val result = scope.async { scope.body() }
    return object : Handle<T> {
      override suspend fun await(): T = result.await()
      override suspend fun shutdownAndWait() = job.cancelAndJoin()
    }
  }
}

interface Handle<T> {
  /** The result of the handle's body. */
  suspend fun await(): T

  /** Cancels the body and everything it started, and waits for them to end. */
  suspend fun shutdownAndWait()
}
