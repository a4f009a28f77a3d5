/*
 * Lays out and draws pictures in the layout tree. `image` turns optional Dp sizes and the incoming
 * constraints into a container size and a requested picture size, then asks a loader for a picture
 * future. A future that is already done is drawn on the spot; a pending one goes behind a boundary
 * layout thunk whose state is filled in when the future completes. `icon` resolves a theme key to
 * a resource path, prefers a low-DPI variant at densities of 1 or less, and loads through the
 * shared `imageStore`. `pictureLayoutThunk` and `rotate` draw the picture between canvas
 * save/restore pairs, optionally rotated about the picture's centre.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain
import fleet.compose.theme.LocalResourceReader
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.getDensity
import fleet.compose.theme.getTheme
import fleet.compose.theme.testData
import fleet.compose.theme.components.getDefaultIconSize
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.util.concurrent.CompletableFuture
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.state
import elnovia.ui.ResourceReader
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutNodeLazyMeta
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.LocalLayoutNodeMetaEnabled
import elnovia.ui.core.NodeLayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.ElnoviaLogger
import elnovia.ui.core.RenderContext
import elnovia.ui.core.RenderNode
import elnovia.ui.core.boundaryLayoutThunk
import elnovia.ui.core.emitLayout
import elnovia.ui.core.rememberUpdatedLayoutThunkState
import elnovia.ui.core.safeLayoutThunk
import elnovia.ui.withModifier
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Picture

/**
 * One top-level store, shared by every icon load and emptied by purgeImageCache.
 */
val imageStore = ImageStore()

/**
 * Only toImageScaling uses this logger, to report ContentScale values it cannot map.
 */
private val scalingLogger: KLogger = KLoggers.logger(ImageScaling::class)

fun purgeImageCache() {
  imageStore.purgeCache()
}

/**
 * Three ContentScale values map directly. Any other value, for example ContentScale.Crop, logs a
 * warning on every call and then behaves like Fit.
 */
fun ContentScale.toImageScaling(): ImageScaling =
  when (this) {
    ContentScale.Fit -> ImageScaling.STRETCHED_PROPORTIONALLY
    ContentScale.FillBounds -> ImageScaling.STRETCHED
    ContentScale.Inside -> ImageScaling.CONTAINED
    else -> {
      scalingLogger.warn(
        "Unsupported ContentScale (${this}) is used. Please, use one of: [ContentScale.Fit, ContentScale.FillBounds, ContentScale.Inside]. More ContentScales will be supported later." +
          "ContentScale.Fit is used instead")
      ImageScaling.STRETCHED_PROPORTIONALLY
    }
  }

@Composable
@Deprecated(message = "Use Icon instead",
            replaceWith = ReplaceWith(expression = "Icon",
                                      imports = ["fleet.compose.theme.components.Icon"]))
fun ElnoviaContext.icon(iconKey: ThemeKey<String>,
                      size: DpSize? = null,
                      modifier: Modifier? = null,
                      palette: Map<String, Color>? = null,
                      rotation: State<Float>? = null) {
  val scaling = ImageScaling.STRETCHED
  // The same DpSize sets both the modifier size and the image width and height, so the laid-out
  // box matches the picture size that is requested.
  val s = size ?: getDefaultIconSize()
  val iconReader: ResourceReader = LocalResourceReader.current
  // Tags the node with the theme key, so test code can tell which icon was rendered.
  withModifier((modifier ?: Modifier).size(s).testData(ICON_KEY_TEST_DATA_KEY, iconKey)) {
    image(
      width = s.width,
      height = s.height,
      rotation = rotation,
      loader = { size: IntSize, density: Density ->
        val iconPath = getTheme().get(iconKey)
        val isLowDPI = density.density <= 1.0f
        when {
          // A density at or below 1 means one physical pixel per dp or fewer. Only the first
          // "dark" and then the first "light" in the path are rewritten, so "icons/dark/a.svg"
          // becomes "icons/dark-low-dpi/a.svg", while a path with neither word is loaded unchanged
          // twice.
          isLowDPI -> {
            // Try the low-DPI variant first and fall back to the regular icon if it is missing
            val lowDPIIconPath =
              iconPath.replaceFirst("dark", "dark-low-dpi").replaceFirst("light", "light-low-dpi")
            val loadImageCached = imageStore.loadImageCached(
              ImageDescriptor.ResourceImageDescriptor(
                filesystem = iconReader,
                path = lowDPIIconPath,
                density = density,
                requestedSize = size,
                palette = palette,
                contentScaling = scaling))
            // A null result from the low-DPI load triggers a second cached load of the regular
            // path. A non-null picture is passed on as an already-completed future.
            loadImageCached.thenCompose { picture: Picture? ->
              if (picture != null) {
                return@thenCompose CompletableFuture.completedFuture(picture)
              }
              imageStore.loadImageCached(ImageDescriptor.ResourceImageDescriptor(
                filesystem = iconReader,
                path = iconPath,
                density = density,
                requestedSize = size,
                palette = palette,
                contentScaling = scaling))
            }
          }
          else -> imageStore.loadImageCached(ImageDescriptor.ResourceImageDescriptor(
            filesystem = iconReader,
            path = iconPath,
            density = density,
            requestedSize = size,
            palette = palette,
            contentScaling = scaling))
        }
      })
  }
}

@Composable
fun ElnoviaContext.image(width: Dp?,
                       height: Dp?,
                       rotation: State<Float>? = null,
                       paintModifier: org.jetbrains.skia.Paint? = null,
                       loader: (IntSize, Density) -> CompletableFuture<Picture>) {
  // The layout builder and the boundary thunk share this id.
  val id = ID(this)
  emitLayout(
    LayoutBuilder(id) { constraints ->
      val specifiedPhysicalWidth = getDensity().run { width?.roundToPx() }
      val specifiedPhysicalHeight = getDensity().run { height?.roundToPx() }
      // Unspecified sides start at 0, so they are clamped to the constraint minimum. Example:
      // width 16dp at density 2 gives 32px, and a max width of 20 yields a 20px container.
      val containerSize = constraints.constrain(IntSize(specifiedPhysicalWidth ?: 0,
                                                        specifiedPhysicalHeight ?: 0))
      // The picture size is not clamped. In the example above the picture is still requested at
      // 32px wide, and unspecified sides take minWidth or minHeight.
      val pictureSize = IntSize(specifiedPhysicalWidth ?: constraints.minWidth,
                                specifiedPhysicalHeight ?: constraints.minHeight)
      // The loader runs on every layout pass, so any caching has to happen inside the loader, as
      // icon does through imageStore.
      val pictureFuture = loader(pictureSize, LocalDensity.current)
      when {
        // A future that is already complete is drawn in this pass without a boundary, so get()
        // returns at once.
        pictureFuture.isDone -> {
          val picture = pictureFuture.get()
          pictureLayoutThunk(containerSize,
                             constraints,
                             picture,
                             pictureSize,
                             rotation,
                             "image",
                             if (LocalLayoutNodeMetaEnabled.current) {
                               LayoutNodeLazyMeta(ImageMeta(rotation))
                             } else null,
                             paintModifier)
        }
        else -> safeLayoutThunk(constraints.constrain(Constraints.fixed(containerSize.width,
                                                                        containerSize.height))) {
          // The pending path fixes the constraints at the container size, so the node's size stays
          // the same when the picture arrives.
          val responseState = rememberUpdatedLayoutThunkState {
            // The state starts as null, so the first pass lays out an empty node. The thenAccept
            // callback fills it later and the read below makes the thunk depend on it. A null
            // result leaves the node empty.
            val pictureState = state<Picture?> { null }
            pictureFuture.thenAccept { image ->
              if (image != null) {
                pictureState.update { image }
              }
            }
            val picture = pictureState.read()
            pictureLayoutThunk(containerSize, constraints, picture, pictureSize, rotation, "image",
                               if (LocalLayoutNodeMetaEnabled.current) {
                                 LayoutNodeLazyMeta(ImageMeta(rotation))
                               } else null,
                               paintModifier)
          }
          // Wraps the state-driven thunk under the same id so it can be laid out again on its own
          // when the picture state changes.
          boundaryLayoutThunk(id, responseState, constraints)
        }
      }
    })
}

/**
 * Builds a render node of container size whose draw block paints the picture, rotated when a
 * rotation state is given. Nothing is drawn while the picture is null.
 */
@Composable
private fun ElnoviaContext.pictureLayoutThunk(
  containerSize: IntSize,
  constraints: Constraints,
  picture: Picture?,
  pictureSize: IntSize,
  rotation: State<Float>?,
  debugName: String,
  meta: LayoutNodeLazyMeta?,
  paintModifier: org.jetbrains.skia.Paint?): LayoutThunk =
  NodeLayoutThunk(
    NodeWithOverlays(RenderNode(
      containerSize,
      ID(this),
      debugName,
      meta
    ) { bounds: IntRect ->
      if (rotation != null) {
        // The pivot is the centre of pictureSize, not of containerSize, and rotation.value is read
        // at draw time.
        rotate(rotation.value, pictureSize.width / 2f, pictureSize.height / 2f) {
          if (picture != null) {
            // save/restore undoes the translation even when drawPicture throws; the error is
            // logged rather than propagated.
            _canvas.save()
            try {
              _canvas.translateToOrigin()
              val canvas: Canvas = _canvas
              canvas.nativeCanvas.drawPicture(picture, paint = paintModifier)
            }
            catch (x: Throwable) {
              ElnoviaLogger.logger.error(x, "error on render")
            }
            finally {
              _canvas.restore()
            }
          }
        }
      }
      else {
        // Same draw sequence as the rotated branch, without the rotation.
        if (picture != null) {
          _canvas.save()
          try {
            _canvas.translateToOrigin()
            val canvas: Canvas = _canvas
            canvas.nativeCanvas.drawPicture(picture, paint = paintModifier)
          }
          catch (x: Throwable) {
            ElnoviaLogger.logger.error(x, "error on render")
          }
          finally {
            _canvas.restore()
          }
        }
      }
    }), constraints)

/**
 * Translates to the origin, rotates the shared canvas about the pivot, and runs the block with a
 * new RenderContext at Offset.Zero on the same skia canvas. Restoring afterwards removes both
 * transforms, and errors from the block are logged.
 */
private fun RenderContext.rotate(deg: Float,
                                 pivotX: Float,
                                 pivotY: Float,
                                 block: RenderContext.() -> Unit) {
  _canvas.save()
  try {
    _canvas.translateToOrigin()
    val context = RenderContext(_canvas.skia, densityImpl, Offset.Zero)
    val canvas: Canvas = _canvas
    canvas.rotate(deg, pivotX, pivotY)
    context.block()
  }
  catch (x: Throwable) {
    ElnoviaLogger.logger.error(x, "error on render")
  }
  finally {
    _canvas.restore()
  }
}

/**
 * Key under which icon stores its ThemeKey in the node's test data.
 */
val ICON_KEY_TEST_DATA_KEY = TestDataKey<ThemeKey<String>>("icon.key")
