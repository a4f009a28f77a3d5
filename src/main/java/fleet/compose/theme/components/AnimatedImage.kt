package fleet.compose.theme.components

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Codec
import org.jetbrains.skia.Data

/** The decoder of an animated image (GIF, WebP…) in [bytes]. */
internal fun AnimationState.Companion.createFromBytes(bytes: ByteArray): AnimatedImage =
  AnimatedImage(Codec.makeFromData(Data.makeFromBytes(bytes)))

internal class AnimatedImage(val codec: Codec) {
  /** Width over height. */
  val ratio: Float = codec.width.toFloat() / codec.height

  /** The frames, each shown for its duration, repeated as many times as the image says (-1: for ever). */
  fun imagesFlow(): Flow<ImageBitmap> = flow {
    val frames = codec.framesInfo
    var round = 0
    while (codec.repetitionCount < 0 || round++ <= codec.repetitionCount) {
      for (i in 0 until maxOf(frames.size, 1)) {
        val bitmap = Bitmap()
        bitmap.allocPixels(codec.imageInfo)
        codec.readPixels(bitmap, i)
        bitmap.setImmutable()
        emit(bitmap.asComposeImageBitmap())
        if (frames.isEmpty()) return@flow
        delay(frames[i].duration.toLong().coerceAtLeast(20))
      }
    }
  }
}
