/*
 * Defines which whitespace the editor marks and stores the choice as a bare string holding the
 * constant's name, so a saved setting reads back through the enum's name lookup.
 */
package elnovia.model.components.editor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Which whitespace the editor marks. */
enum class RenderWhitespace { None, Selection, Trailing, All }

/** Writes a [RenderWhitespace] as its name. */
class RenderWhitespaceSerializer : KSerializer<RenderWhitespace> {
  /**
   * Declared as a primitive string, so formats write the value as a plain string, not a structure.
   */
  override val descriptor = PrimitiveSerialDescriptor("RenderWhitespace", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: RenderWhitespace) = encoder.encodeString(value.name)

  /**
   * valueOf throws IllegalArgumentException for a name matching no constant, including a different
   * letter case.
   */
  override fun deserialize(decoder: Decoder): RenderWhitespace = RenderWhitespace.valueOf(decoder.decodeString())
}
