/*
 * Converts a MouseButton to and from a string made of "mouse" followed by a positive number, such
 * as "mouse2". Decoding checks the prefix, then parses the rest and maps 1, 2 and 3 to Left, Right
 * and Middle, with larger numbers going to Other. Encoding writes the button's shortName as it is.
 */
package elnovia.ui.events

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import elnovia.windowManagement.api.MouseButton

object MouseButtonSerializer : KSerializer<MouseButton> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor("MouseButton", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): MouseButton =
    decoder.decodeString().let {
      if (!it.startsWith("mouse")) {
        throw SerializationException("MouseButton representation should start with 'mouse'")
      }
      // drop(5) strips the five-letter prefix, so "mouse4" yields 4 and becomes Other(4), while
      // "mouse" or "mousex" yield null.
      it.drop(5).toIntOrNull().let { number ->
        if (number == null || number <= 0) {
          // This rejects a missing or non-numeric suffix, zero, and negatives such as "mouse-1".
          throw SerializationException("Positive number is expected")
        } else {
          when (number) {
            1 -> MouseButton.Left
            2 -> MouseButton.Right
            3 -> MouseButton.Middle
            else -> MouseButton.Other(number.toByte())
          }
        }
      }
    }

  override fun serialize(encoder: Encoder, value: MouseButton) {
    encoder.encodeString(value.shortName)
  }
}
