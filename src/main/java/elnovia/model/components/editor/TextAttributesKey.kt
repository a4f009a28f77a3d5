package elnovia.model.components.editor

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey
import fleet.compose.theme.keys.DefaultLayer
import fleet.compose.theme.text.ElnoviaTextDecoration
import fleet.compose.theme.text.TextAttributes

/**
 * Names the theme attributes of a highlighted range and what to override in them: the foreground
 * from [textColor] or the theme value of [textKey], the background from [fillColor] or [fillKey],
 * bold, italic, decoration, and a [contrastCheck] against the final background.
 */
data class TextAttributesKey(
  val key: ThemeKey<TextAttributes>,
  val layer: Int = DefaultLayer,
  val textKey: ThemeKey<*> = key,
  val fillKey: ThemeKey<*> = key,
  val textColor: Color? = null,
  val fillColor: Color? = null,
  val bold: Boolean = false,
  val italic: Boolean = false,
  val fullLine: Boolean = false,
  val showEmptyIntervals: Boolean = false,
  val decoration: ElnoviaTextDecoration? = null,
  val contrastCheck: ContrastCheck? = null,
)

/** Colours to fall back to when the foreground contrasts too little with the background. */
data class ContrastCheck(val brightestFallback: ThemeKey<*>, val darkestFallback: ThemeKey<*>)
