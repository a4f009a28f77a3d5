/*
 * Shows the debug metadata of an image layout node as an "image" section with a "rotation"
 * subsection.
 */
package elnovia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import fleet.compose.theme.components.UiText
import elnovia.ElnoviaContext
import elnovia.ui.core.LayoutNodeMeta
import elnovia.ui.core.metaSectionView
import elnovia.ui.core.metaSubSectionView

internal data class ImageMeta(val rotation: State<Float>?) : LayoutNodeMeta {
  @Composable
  override fun ElnoviaContext.metaView() {
    metaSectionView("image") {
      metaSubSectionView("rotation") {
        // Reads the State value while composing, so the text updates when the rotation changes;
        // with no state it shows "0".
        UiText(rotation?.value?.toString() ?: "0")
      }
    }
  }
}
