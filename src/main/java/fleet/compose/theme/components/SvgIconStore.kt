/*
 * Caches SVG painters by IconData and loads them off the calling thread. loadIconPainter stores a
 * CompletableDeferred in a concurrent map and completes it from the IO dispatcher, so concurrent
 * callers share whichever deferred the map holds. fromCache only looks into the map: it returns a
 * painter once that deferred has finished normally, and null before that.
 */
package fleet.compose.theme.components

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.loadSvgPainter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

internal class SvgIconStore {
    /**
     * Entries are never removed, so a null or failed result stays in place for that IconData and
     * is not loaded again.
     */
    private val cache = ConcurrentHashMap<IconData, CompletableDeferred<Painter?>>()

    fun fromCache(iconData: IconData): Painter? {
        val result = cache[iconData]
        // For a Job, isCancelled is also true after completeExceptionally, so this check keeps
        // getCompleted from throwing.
        return if (result != null && result.isCompleted && !result.isCancelled) {
            result.getCompleted()
        } else {
            null
        }
    }

    fun loadIconPainter(iconData: IconData): CompletableDeferred<Painter?> {
        return cache.getOrPut(iconData) {
            CompletableDeferred<Painter?>().also {
                Dispatchers.IO.asExecutor().execute {
                    try {
                        // runCatching turns any read or parse error into a null painter. A throw
                        // from the low-dpi attempt therefore ends the load with null and skips the
                        // fallback.
                        it.complete(
                            runCatching {
                                (if (iconData.density.density <= 1f) {
                                    // Prefer the low-dpi variant of the icon, falling back to the regular one
                                    loadPainterIconSync(
                                        iconData.copy(
                                            path = iconData.path.replaceFirst("dark", "dark-low-dpi").replaceFirst(
                                                "light",
                                                "light-low-dpi"
                                            )
                                        )
                                    )
                                } else {
                                    // At a density of 2f only the regular path is tried. At 1f or
                                    // below the first "dark" and "light" in the path get
                                    // "-low-dpi" appended, and the regular path is used if that
                                    // lookup gives null.
                                    null
                                }) ?: loadPainterIconSync(iconData)
                            }.getOrNull()
                        )
                    } catch (cause: Throwable) {
                        it.completeExceptionally(cause)
                    }
                }
            }
        }
    }

    private fun loadPainterIconSync(iconData: IconData): Painter? {
        // A null from read, meaning no resource, makes the painter null. use closes the stream
        // once its bytes have been read.
        return iconData.resourceReader.read(iconData.path)?.use { it.readAllBytes() }?.let { bytes ->
            String(bytes)
        }?.let { svg ->
            if (iconData.palette != null) {
                // The palette is substituted in the SVG text before parsing, so the new values
                // become part of the painter.
                svg.substitutePaletteKeys(iconData.palette)
            } else {
                svg
            }
        }?.let { svg ->
            svg.encodeToByteArray()
        }?.let { bytes ->
            bytes.inputStream()
        }?.let { inputStream ->
            loadSvgPainter(inputStream, iconData.density)
        }
    }
}
