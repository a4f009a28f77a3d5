/*
 * Fills a GenericShape with the shared background path, ignoring size and layout direction; the
 * state must hold a path whenever the shape is drawn, since !! throws on null.
 */
package elnovia.ui.components.tree

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

internal class RightContentClipShape(private val backgroundPath: MutableState<Path?>) : (Path, Size, LayoutDirection) -> Unit {
  override fun invoke(path: Path, size: Size, layoutDirection: LayoutDirection) {
    path.addPath(backgroundPath.value!!)
  }
}
