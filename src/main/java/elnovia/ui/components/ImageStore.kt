package elnovia.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import fleet.compose.theme.components.substitutePaletteKeys
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import elnovia.ui.ResourceReader
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Data
import org.jetbrains.skia.Image
import org.jetbrains.skia.Picture
import org.jetbrains.skia.PictureRecorder
import org.jetbrains.skia.Rect
import org.jetbrains.skia.svg.SVGDOM
import org.jetbrains.skia.svg.SVGLengthUnit

/** How a picture fills the requested size. */
enum class ImageScaling {
  /** Both axes scaled to the size. */
  STRETCHED,

  /** Scaled to fit inside the size, keeping the aspect ratio, centred. */
  STRETCHED_PROPORTIONALLY,

  /** Like [STRETCHED_PROPORTIONALLY], but never larger than the image's own size. */
  CONTAINED,
}

/** [ImageDescriptor.ResourceImageDescriptor] under the parameter names its callers use. */
fun ImageDescriptor.Companion.ResourceImageDescriptor(
  filesystem: ResourceReader,
  path: String,
  density: Density,
  requestedSize: IntSize,
  palette: Map<String, Color>?,
  contentScaling: ImageScaling,
): ImageDescriptor =
  ImageDescriptor.ResourceImageDescriptor(filesystem, path, density, requestedSize, palette, scaling = contentScaling)

/**
 * Renders images into pictures of their descriptor's size off the UI thread, one load per descriptor.
 * A picture is null when the content can't be read or decoded.
 */
class ImageStore {
  private val logger: KLogger = KLoggers.logger(ImageStore::class)
  private val cache = ConcurrentHashMap<ImageDescriptor, CompletableFuture<Picture>>()

  fun loadImageCached(descriptor: ImageDescriptor): CompletableFuture<Picture> =
    cache.computeIfAbsent(descriptor) {
      CompletableFuture.supplyAsync({
        try {
          render(descriptor)
        }
        catch (e: Exception) {
          logger.error(e, "Can't render image $descriptor")
          null
        }
      }, Dispatchers.IO.asExecutor())
    }

  fun purgeCache() {
    cache.clear()
  }

  private fun render(d: ImageDescriptor): Picture? {
    val bytes = d.content ?: return null
    val width = d.size.width.toFloat()
    val height = d.size.height.toFloat()
    val recorder = PictureRecorder()
    val canvas = recorder.beginRecording(Rect.makeWH(width, height))
    if (d.type == "svg") {
      val svg = bytes.decodeToString().let { if (d.palette != null) substitutePaletteKeys(it, d.palette!!) else it }
      val dom = SVGDOM(Data.makeFromBytes(svg.encodeToByteArray()))
      val root = dom.root ?: return null
      val box = root.viewBox
      // The svg's own size in dp: its width and height in pixels, else its view box
      val ownWidth = root.width.takeIf { it.unit == SVGLengthUnit.NUMBER || it.unit == SVGLengthUnit.PX }?.value ?: box?.width ?: width
      val ownHeight = root.height.takeIf { it.unit == SVGLengthUnit.NUMBER || it.unit == SVGLengthUnit.PX }?.value ?: box?.height ?: height
      dom.setContainerSize(ownWidth, ownHeight)
      canvas.place(ownWidth, ownHeight, d.pixelDensity.density, width, height, d.scaling) { dom.render(this) }
    }
    else {
      val image = Image.makeFromEncoded(bytes)
      canvas.place(image.width.toFloat(), image.height.toFloat(), 1f, width, height, d.scaling) { drawImage(image, 0f, 0f) }
    }
    return recorder.finishRecordingAsPicture()
  }

  /** Draws content of [ownWidth]×[ownHeight] into [width]×[height] pixels as [scaling] says. */
  private fun Canvas.place(ownWidth: Float, ownHeight: Float, density: Float, width: Float, height: Float,
                           scaling: ImageScaling, draw: Canvas.() -> Unit) {
    var sx = width / ownWidth
    var sy = height / ownHeight
    if (scaling != ImageScaling.STRETCHED) {
      sx = minOf(sx, sy).let { if (scaling == ImageScaling.CONTAINED) minOf(it, density) else it }
      sy = sx
    }
    translate((width - ownWidth * sx) / 2, (height - ownHeight * sy) / 2)
    scale(sx, sy)
    draw()
  }
}
