/*
 * Hands out a fresh RenderWhitespaceSerializer on every call, as a serializer factory.
 */
package elnovia.model.components.editor

import kotlinx.serialization.KSerializer

object RenderWhitespaceSerializerProvider : () -> KSerializer<RenderWhitespace> {
  override fun invoke(): KSerializer<RenderWhitespace> {
    return RenderWhitespaceSerializer()
  }
}
