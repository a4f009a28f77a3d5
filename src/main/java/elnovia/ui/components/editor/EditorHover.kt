package elnovia.ui.components.editor

import andel.CapturedOffset
import andel.intervals.Interval
import androidx.compose.ui.unit.DpOffset
import elnovia.StateCell
import elnovia.model.components.editor.HoverableKind
import elnovia.model.components.editor.MarkupData
import elnovia.model.components.editor.TextAttributesKey
import elnovia.readNonReactive
import fleet.compose.theme.text.ElnoviaTextDecoration

/** Where the pointer hovers an editor: the offset under it and the point (dp, in the editor). */
data class EditorHoverData(val offset: Long, val point: DpOffset)

/** Markup that reacts to the pointer, such as a hyperlink: underlined while hovered, a Ctrl-click goes to its [target]. */
interface HoverableMarkup : MarkupData {
  val kind: HoverableKind
  val target: CapturedOffset?
}

/** A hovered hyperlink, drawn as its markup underlined. */
internal class HoveredHyperlink(val link: HoverableMarkup) : MarkupData {
  override val priority: Int get() = link.priority + 1

  override fun attributesKey(): TextAttributesKey =
    link.attributesKey().copy(decoration = ElnoviaTextDecoration(ElnoviaTextDecoration.Style.SOLID))

  override fun equals(other: Any?): Boolean = other is HoveredHyperlink && other.link == link
  override fun hashCode(): Int = link.hashCode()
}

/** Keeps in [state] the hovered hyperlinks among [intervals]: those of the editor's hoverable [kinds]. */
internal fun updateHyperlinkIntervals(
  state: StateCell<List<Interval<Long, MarkupData>>>,
  intervals: List<Interval<Long, MarkupData>>,
  kinds: Set<HoverableKind>,
) {
  val hovered = intervals.mapNotNull { interval ->
    (interval.data as? HoverableMarkup)?.takeIf { it.kind in kinds }?.let { interval.copy(data = HoveredHyperlink(it)) }
  }
  if (state.readNonReactive() != hovered) state.set(hovered)
}
