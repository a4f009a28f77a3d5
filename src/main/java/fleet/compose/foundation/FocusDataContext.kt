package fleet.compose.foundation

import elnovia.model.FocusDataKey

/** What a focus data block puts into the action context of the focus paths through it. */
interface FocusDataContext {
  fun <T> put(key: FocusDataKey<T, *>, value: T)
}
