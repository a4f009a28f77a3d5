package fleet.util

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import java.util.concurrent.atomic.AtomicReference

typealias AtomicRef<T> = AtomicReference<T>

var <T> AtomicReference<T>.value: T
  get() = get()
  set(value) = set(value)

typealias EnumSet<E> = java.util.EnumSet<E>

inline fun <reified E : Enum<E>> enumSetOf(vararg elements: E): EnumSet<E> =
  java.util.EnumSet.noneOf(E::class.java).apply { addAll(elements) }

inline fun <reified E : Enum<E>> enumSetOfNone(): EnumSet<E> = java.util.EnumSet.noneOf(E::class.java)

interface CancellationToken {
  /** Throws a CancellationException once cancelled. */
  fun checkCancelled()
}

fun cancellationToken(job: Job): CancellationToken = object : CancellationToken {
  override fun checkCancelled() = job.ensureActive()
}

/** [f] over every item; the first failure, else all the values. */
fun <T, R> Result.Companion.flatMap(items: Iterable<T>, f: (T) -> Result<R>): Result<List<R>> =
  runCatching { items.map { f(it).getOrThrow() } }

/** Marks a frequent, short piece of work; nothing is recorded for it. */
inline fun <T> frequentSpan(@Suppress("UNUSED_PARAMETER") name: String, body: () -> T): T = body()
