/*
 * Turns a key classification into its text, as a function object returning the classification's
 * value unchanged.
 */
package elnovia.ui.events

import elnovia.windowManagement.api.Key

private object KeyClassificationText : (Key.Classification) -> CharSequence {
  override fun invoke(classification: Key.Classification): CharSequence = classification.value
}
