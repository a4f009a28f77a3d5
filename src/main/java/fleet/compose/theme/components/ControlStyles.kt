package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.events.HandlerScope

/** The colouring of a banner, after what it tells. */
enum class BannerStyle { PRIMARY, DANGEROUS, WARNING, POSITIVE, AI }

/** How a radio group lays out its options: in a column or a row, [spacing] apart. */
data class RadioGroupStyle(val isVertical: Boolean, val spacing: Dp)

/** A ghost button showing [icon]. */
@Composable
fun ElnoviaContext.GhostButton(icon: ThemeKey<String>, style: ButtonStyle? = null, onClick: HandlerScope.() -> Unit) =
  GhostButton(iconKey = icon, style = style, onClick = onClick)
