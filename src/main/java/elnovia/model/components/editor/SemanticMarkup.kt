/*
 * Markup data with a fixed priority of 1 that returns its given TextAttributesKey.
 */
package elnovia.model.components.editor

data class SemanticMarkup(val key: TextAttributesKey) : MarkupData {
  private val attrKey by lazy { key }

  override val priority get() = 1

  override fun attributesKey(): TextAttributesKey {
    return attrKey
  }
}
