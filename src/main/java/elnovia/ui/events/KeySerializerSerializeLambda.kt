package elnovia.ui.events

import elnovia.windowManagement.api.Key

/**
 * Gives each classification's value as the text for that element.
 */
private object KeySerializerSerializeLambda : Function1<Key.Classification, CharSequence> {
  override fun invoke(p1: Key.Classification): CharSequence = p1.value
}
