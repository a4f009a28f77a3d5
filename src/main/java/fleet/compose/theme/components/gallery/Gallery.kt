package fleet.compose.theme.components.gallery

import androidx.compose.ui.unit.Dp
import elnovia.ElnoviaContext

/** A named set of examples: one entry of [GalleryView]'s list. */
class Gallery(val name: String, val examples: List<GalleryItem>)

/**
 * One example card: its title and description, the height its card asks for (null: its content's), the source shown
 * in its Code tab and the live content [builder] makes in its Example tab.
 */
class GalleryItem(
  val name: String,
  val doc: String,
  val preferredHeight: Dp?,
  val sourceCode: String,
  val builder: ElnoviaContext.() -> Unit,
)
