/*
 * Renders an image from a resource path, a byte array or a file path, decoding it off the UI
 * thread. The resource and file variants supply bytes through a lambda to a private overload. That
 * overload and the byte-array variant both hand a loader to rememberAsyncPainter. It starts at
 * Empty and runs the loader on Dispatchers.IO, storing the PainterLoadingResult in state. The
 * rendering overload then shows a blank Box, an error text or the decoded painter. The type is the
 * lowercase extension: "svg" is parsed as vector, anything else as an encoded bitmap.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.Image as FoundationImage
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.loadSvgPainter
import androidx.compose.ui.unit.Density

import fleet.compose.theme.LocalResourceReader
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import java.io.IOException
import java.nio.file.Path
import java.util.Locale

import kotlin.io.path.exists
import kotlin.io.path.extension
import kotlin.io.path.readBytes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import elnovia.ElnoviaContext

private val LOG: KLogger = KLoggers.logger("fleet.compose.theme.components.ImageKt")

@Composable
public fun ElnoviaContext.Image(
  resourcePath: String, 
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null
) {
  val iconReader = LocalResourceReader.current
  // Text after the last '.', or "" with no dot, so "icons/Run.SVG" gives "svg" and an
  // extensionless path falls to the bitmap branch.
  val type = remember(resourcePath) {
    resourcePath.substringAfterLast('.', "").lowercase(Locale.ROOT)
  }

  // The path is the only source key, so changing it restarts the load.
  Image(arrayOf<Any>(resourcePath), type, modifier, alignment, contentScale, alpha, colorFilter) {
    val stream = iconReader.read(resourcePath)
    // use closes the stream after reading; a null stream yields null bytes, which the private
    // overload turns into Empty.
    if (stream != null) stream.use { it.readBytes() } else {
      LOG.debug { "Can't read image from path: $resourcePath" }
      null
    }
  }
}

@Composable
public fun ElnoviaContext.Image(
  imageBytes: ByteArray,
  fileExtension: String,
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null
) {
  val density = LocalDensity.current

  // Arrays compare by reference, so passing a new ByteArray with equal content still relaunches
  // the load.
  val painter = rememberAsyncPainter(imageBytes, fileExtension, density) {
    loadPainter(imageBytes, fileExtension, density)
  }

  Image(painter.value, modifier, alignment, contentScale, alpha, colorFilter)
}

@Composable
public fun ElnoviaContext.Image(
  file: Path,
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null
) {
  // Path.extension takes the file name's text after its last dot, "" if none.
  val imageType = remember(file) { file.extension.lowercase(Locale.ROOT) }

  Image(arrayOf<Any>(file), imageType, modifier, alignment, contentScale, alpha, colorFilter) {
    // A missing file gives null, which renders as an empty Box. A read failure throws IOException,
    // caught below as Error.
    if (file.exists()) file.readBytes() else {
      LOG.debug { "Can't read image from file: $file" }
      null
    }
  }
}

@Composable
private fun ElnoviaContext.Image(
  keys: Array<Any>,
  imageType: String,
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  alpha: Float = DefaultAlpha,
  colorFilter: ColorFilter? = null,
  imageBytesProvider: () -> ByteArray?,
) {
  // The running effect calls the latest lambda without being restarted; only the keys below
  // relaunch it.
  val currentImageBytesProvider by rememberUpdatedState(imageBytesProvider)
  val iconReader = LocalResourceReader.current
  val density = LocalDensity.current

  // Changing any source key, the type, the reader or the density discards the running load and
  // starts a new one.
  val painter = rememberAsyncPainter(*keys, imageType, iconReader, density) {
    try {
      currentImageBytesProvider()?.let {
        loadPainter(it, imageType, density)
      } ?: PainterLoadingResult.Empty
    } catch (e: IOException) {
      PainterLoadingResult.Error(e)
    }
  }

  Image(painter.value, modifier, alignment, contentScale, alpha, colorFilter)
}

@Composable
private fun ElnoviaContext.Image(
  painter: PainterLoadingResult, 
  modifier: Modifier,
  alignment: Alignment,
  contentScale: ContentScale,
  alpha: Float,
  colorFilter: ColorFilter?
) {
  // Empty keeps the modifier's layout with nothing drawn, so space is reserved while loading or
  // when bytes are missing.
  when (painter) {
    PainterLoadingResult.Empty -> {
      Box(modifier)
    }
    is PainterLoadingResult.Error -> {
      Box(modifier, Alignment.Center) {
        UiText("Image is not loaded")
      }
    }
    is PainterLoadingResult.Loaded -> {
      FoundationImage(
        painter = painter.painter,
        contentDescription = null,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha, 
        colorFilter = colorFilter
      )
    }
  }
}

private fun loadPainter(
  bytes: ByteArray,
  imageType: String,
  density: Density
): PainterLoadingResult {
  return try {
    val svgPainter = when {
      imageType == "svg" -> loadSvgPainter(bytes.inputStream(), density)

      else -> {
        // Skia detects the encoded format itself; bytes it cannot decode throw and become Error
        // below.
        BitmapPainter(org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap())
      }
    }

    PainterLoadingResult.Loaded(svgPainter)
  } catch (e: Exception) {
    PainterLoadingResult.Error(e)
  }
}

@Composable
private fun ElnoviaContext.rememberAsyncPainter(
  vararg keys: Any,
  painterProvider: () -> PainterLoadingResult
): State<PainterLoadingResult> {
  val currentPainterProvider by rememberUpdatedState(painterProvider)

  // The state is remembered without keys, so after a key change the previous result stays on
  // screen until the new load assigns its value.
  val painter = remember { mutableStateOf<PainterLoadingResult>(PainterLoadingResult.Empty) }

  // Load off the UI thread and publish the result into the remembered state
  LaunchedEffect(*keys) {
    withContext(Dispatchers.IO) {
      painter.value = currentPainterProvider()
    }
  }

  return painter
}
