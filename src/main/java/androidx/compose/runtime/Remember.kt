package androidx.compose.runtime

import elnovia.ArrayValue
import elnovia.ElnoviaContext
import elnovia.impl.Runtime
import elnovia.impl.rememberAt

// A call with no key is told apart from its neighbours by its calculation's class (its call site).

fun <T> ElnoviaContext.remember(calculation: () -> T): T = rememberAt(Runtime.site(calculation), Unit, calculation)

fun <T> ElnoviaContext.remember(key1: Any?, calculation: () -> T): T =
  rememberAt(Runtime.site(calculation), key1, calculation)

fun <T> ElnoviaContext.remember(key1: Any?, key2: Any?, calculation: () -> T): T =
  rememberAt(Runtime.site(calculation), ArrayValue(arrayOf(key1, key2)), calculation)

fun <T> ElnoviaContext.remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T =
  rememberAt(Runtime.site(calculation), ArrayValue(arrayOf(key1, key2, key3)), calculation)

fun <T> ElnoviaContext.remember(vararg keys: Any?, calculation: () -> T): T =
  rememberAt(Runtime.site(calculation), ArrayValue(keys), calculation)

// The same, for code with no context receiver: they use the thread's current context.

fun <T> remember(calculation: () -> T): T = Runtime.requireContext().remember(calculation)

fun <T> remember(key1: Any?, calculation: () -> T): T = Runtime.requireContext().remember(key1, calculation)

fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T = Runtime.requireContext().remember(key1, key2, calculation)

fun <T> remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T =
  Runtime.requireContext().remember(key1, key2, key3, calculation)

fun <T> remember(vararg keys: Any?, calculation: () -> T): T = Runtime.requireContext().remember(*keys, calculation = calculation)

/** A remembered state whose value is set to [value] on every pass. */
fun <T> ElnoviaContext.rememberUpdatedState(value: T): State<T> = remember { mutableStateOf(value) }.apply { this.value = value }

fun <T> rememberUpdatedState(value: T): State<T> = Runtime.requireContext().rememberUpdatedState(value)
