/*
 * Describes an image by pixel size, density, optional colour palette, format type and scaling, and
 * yields its bytes on demand from one of three sources: a file path, an in-memory array or a
 * resource reader. Content is a getter, so file and resource sources read again on every access
 * and return null, logging at debug level, when nothing can be read.
 */
package elnovia.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import kotlin.io.path.extension
import elnovia.ui.ResourceReader

sealed class ImageDescriptor {
  companion object {
    val logger: KLogger = KLoggers.logger(ImageDescriptor::class)
  }

  abstract val size: IntSize
  abstract val pixelDensity: Density
  abstract val palette: Map<String, Color>?
  abstract val type: String
  abstract val scaling: ImageScaling

  abstract val content: ByteArray?

  class FileImageDescriptor(
    private val file: Path,
    override val pixelDensity: Density,
    override val size: IntSize,
    override val palette: Map<String, Color>? = null,
    override val type: String = file.extension.lowercase(Locale.ROOT),
    override val scaling: ImageScaling
  ) : ImageDescriptor() {
    // The file is checked again on each access. The type defaults to the lowercased extension, so
    // "Icon.PNG" gives "png".
    override val content: ByteArray?
      get() =
        if (Files.exists(file)) {
          Files.readAllBytes(file)
        } else null.also {
          logger.debug { "Can't read image from file: $file" }
        }
  }

  class RawBytesImageDescriptor(
    private val imageBytes: ByteArray,
    override val pixelDensity: Density,
    override val size: IntSize,
    override val palette: Map<String, Color>? = null,
    override val type: String,
    override val scaling: ImageScaling,
  ) : ImageDescriptor() {
    /**
     * Returns the array given to the constructor as is, without making a copy.
     */
    override val content: ByteArray
      get() = imageBytes
  }

  /**
   * Equality covers the reader, the path and all the metadata. The default type is the text after
   * the last dot, or empty if there is no dot, so "icons/a.SVG" gives "svg".
   */
  data class ResourceImageDescriptor(
    private val clazz: ResourceReader,
    private val resourcePath: String,
    override val pixelDensity: Density,
    override val size: IntSize,
    override val palette: Map<String, Color>? = null,
    override val type: String =
      resourcePath.substringAfterLast('.', "").lowercase(Locale.ROOT),
    override val scaling: ImageScaling
  ) : ImageDescriptor() {
    /**
     * The stream is closed through use after it is read.
     */
    override val content: ByteArray?
      get() =
        clazz.read(resourcePath)?.use { it.readBytes() }.also {
          if (it == null) {
            logger.debug { "Can't read image from path: $resourcePath" }
          }
        }
  }
}
