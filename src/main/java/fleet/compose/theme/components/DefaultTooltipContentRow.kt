/*
 * Lays out the default tooltip body as one vertically centred row: the tooltip text in the primary
 * tooltip colour, wrapped as a multiline paragraph, then the shortcut text in the secondary
 * colour. DefaultTooltipContent passes the row class to Row as its RowScope content lambda.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import elnovia.ElnoviaContext
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.ElnoviaParagraphStyle

private class DefaultTooltipContentRow(private val tooltipText: String?, private val shortcutText: String?) : (RowScope) -> Unit {
  override fun invoke(rowScope: RowScope) {
    if (tooltipText != null) {
      rowScope.UiText(text = tooltipText, color = rowScope.getTheme()[ThemeKeys.tooltipTextPrimary], paragraphStyle = ElnoviaParagraphStyle.multiline)
    }
    if (shortcutText != null) {
      // The 4 dp gap appears only when real tooltip text comes before the shortcut; with null,
      // empty or blank tooltip text the shortcut starts at the row's edge.
      if (!tooltipText.isNullOrBlank()) {
        rowScope.Spacer(modifier = Modifier.width(4.dp))
      }
      rowScope.UiText(text = shortcutText, color = rowScope.getTheme()[ThemeKeys.tooltipTextSecondary])
    }
  }
}

/** The usual tooltip: [tooltipText] and, dimmer, [shortcutText]. */
internal fun ElnoviaContext.DefaultTooltipContent(tooltipText: String?, shortcutText: String?) =
  Row(verticalAlignment = Alignment.CenterVertically, content = DefaultTooltipContentRow(tooltipText, shortcutText))
