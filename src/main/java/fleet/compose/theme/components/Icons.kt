package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.ResourceReader

/** What an icon load depends on; the key of the icon stores. */
internal data class IconData(
  val resourceReader: ResourceReader,
  val path: String,
  val palette: Map<String, Color>?,
  val density: Density,
)

/** [substitutePaletteKeys] of this svg. */
fun String.substitutePaletteKeys(palette: Map<String, Color>): String = substitutePaletteKeys(this, palette)

// The spellings callers give Icon's parameters; each draws the icon as Icon does.

@Composable
fun ElnoviaContext.Icon(key: ThemeKey<String>, size: DpSize, palette: Map<String, Color>? = null) =
  Icon(iconKey = key, size = size, palette = palette)

@Composable
fun ElnoviaContext.Icon(themeKey: ThemeKey<String>, size: DpSize?, colorPalette: Map<String, Color>?) =
  Icon(iconKey = themeKey, size = size ?: defaultIconSize, palette = colorPalette)

// Same JVM types as the `colors` spelling below.
@Composable
@JvmName("IconRotated")
fun ElnoviaContext.Icon(icon: ThemeKey<String>, palette: Map<String, Color>?, rotation: State<Float>) =
  Icon(iconKey = icon, palette = palette, rotation = rotation)

@Composable
fun ElnoviaContext.Icon(key: ThemeKey<String>, rotationAngle: State<Float>?, palette: Map<String, Color>? = null) =
  Icon(iconKey = key, palette = palette, rotation = rotationAngle)

@Composable
fun ElnoviaContext.Icon(key: ThemeKey<String>, colors: Map<String, Color>?, rotation: State<Float>? = null) =
  Icon(iconKey = key, palette = colors, rotation = rotation)

@Composable
fun ElnoviaContext.Icon(icon: ThemeKey<String>, contentColor: Map<String, Color>?) =
  Icon(iconKey = icon, palette = contentColor)

/** A button's icon in the [style]'s colour, dimmed when not [enabled]. */
@Composable
fun ElnoviaContext.Icon(key: ThemeKey<String>, enabled: Boolean, style: ButtonStyle) = Icon(
  iconKey = key,
  size = style.decorations.iconSize ?: defaultIconSize,
  palette = mapOf("icon" to if (enabled) style.colors.foreground else style.colors.disabledForeground),
)

@Composable
@JvmName("IconIn")
fun Icon(context: ElnoviaContext, key: ThemeKey<String>, iconColor: Map<String, Color>?) =
  context.Icon(iconKey = key, palette = iconColor)
