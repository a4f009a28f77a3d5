package elnovia.ui.core

import elnovia.ElnoviaContext
import fleet.compose.theme.TestDataKey
import java.util.concurrent.ConcurrentHashMap

private val published = ConcurrentHashMap<TestDataKey<*>, Any>()

/** Publishes [value] under [key] for tests, as of the latest render that reached this call. */
fun <T> ElnoviaContext.testData(key: TestDataKey<T>, value: T) {
  if (value != null) published[key] = value
}

/** The value published last under [key]. */
@Suppress("UNCHECKED_CAST")
fun <T> testDataValue(key: TestDataKey<T>): T? = published[key] as T?
