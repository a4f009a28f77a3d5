package fleet.compose.theme.components

import elnovia.impl.Runtime
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.onClick
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize

import fleet.compose.theme.getDensity
import fleet.compose.theme.getTheme
import fleet.compose.theme.graphics.toStringNoAlpha
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.localResourceReader

import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.components.icon

private val colorAttributeRegex = Regex("(stroke|fill)=\"(\\S+)\"")
private val colorValueRegex = Regex("#[\\dA-F]{6}")

/**
 * Display an SVG icon.
 *
 * If the [palette] is specified then the values of 'stroke' and 'fill' attributes in the svg are replaced with corresponding values from the palette.
 * If there is no such key in the palette then "icon" key value is used as a fallback,  If that is missing too then no substitution takes place.
 *
 * @param iconKey theme key of the icon.
 * @param size size of the icon in the DP.
 * @param modifier allows passing modifiers.
 * @param palette substitutions for colors in the svg.
 * @param rotation rotation of the icon.
 */
@Composable
fun ElnoviaContext.Icon(
    iconKey: ThemeKey<String>,
    size: DpSize = defaultIconSize,
    modifier: Modifier = Modifier,
    palette: Map<String, Color>? = null,
    rotation: State<Float>? = null,
) = icon(
    iconKey = iconKey,
    size = size,
    modifier = modifier,
    palette = palette,
    rotation = rotation,
)

/**
 * A square size, using the theme's icon size for both width and height.
 */
val ElnoviaContext.defaultIconSize: DpSize
    @Composable get() =
        getTheme()[ThemeKeys.iconSize].let { DpSize(width = it, height = it) }

/**
 * Display an icon which reacts to a click.
 *
 * @param iconKey theme key of the icon.
 * @param size size of the icon in the DP.
 * @param modifier allows passing modifiers.
 * @param color color of the icon while it is not hovered.
 * @param onClick callback on the click.
 */
@Composable
fun ElnoviaContext.ClickableIcon(
    iconKey: ThemeKey<String>,
    size: DpSize = defaultIconSize,
    modifier: Modifier = Modifier,
    color: Color = getTheme()[ThemeKeys.textDimmed],
    onClick: () -> Unit,
) {
    val hoverInteractionSource = remember { MutableInteractionSource() }
    val isHovered = hoverInteractionSource.noriaCollectIsHoveredAsState(this)
    // While not hovered, every color is forced to the given color; on hover a null palette shows
    // the svg's own colors. The caller's modifier is chained after the hand cursor, hover and
    // click.
    Icon(
        iconKey,
        size,
        Modifier
            .pointerHoverIcon(PointerIcon.Hand)
            .hoverable(hoverInteractionSource)
            .onClick(onClick = onClick)
            .then(modifier),
        palette = if (!isHovered.value) mapOf("icon" to color) else null,
    )
}

/**
 * Display an SVG icon.
 *
 * If the [palette] is specified then the values of 'stroke' and 'fill' attributes in the svg are replaced with corresponding values from the palette.
 * If there is no such key in the palette then "icon" key value is used as a fallback,  If that is missing too then no substitution takes place.
 */
@Composable
private fun ElnoviaContext.ComposeIcon(
    iconKey: ThemeKey<String>,
    size: DpSize = defaultIconSize,
    modifier: Modifier = Modifier,
    palette: Map<String, Color>? = null,
) {
    val resourceReader = localResourceReader.current
    val path = getTheme()[iconKey]
    val density = getDensity()
    // A change of theme path, palette, reader or density makes a new IconData and a new lookup.
    val iconData = remember(path, palette, resourceReader, density) {
        IconData(resourceReader, path, palette, density)
    }
    // The first composition draws a cached painter at once; otherwise the asynchronous load below
    // fills this state.
    val iconPainter = remember { mutableStateOf<Painter?>(svgIconStore.fromCache(iconData)) }

    if (iconPainter.value != null) {
        Box(modifier = modifier.size(size).paint(iconPainter.value!!, contentScale = ContentScale.Crop))
    } else {
        // An empty box of the same size holds the layout steady until the painter arrives.
        Box(modifier = Modifier.size(size))
        // Loads the painter asynchronously and shows it once ready
        LaunchedEffect(iconData) {
            iconPainter.value = svgIconStore.loadIconPainter(iconData).await()
        }
    }
}

/**
 * Replaces the values of 'stroke' and 'fill' attributes in [svg] with colors from [palette],
 * falling back to the "icon" key; a translucent color also adds a matching '-opacity' attribute.
 */
fun substitutePaletteKeys(svg: String, palette: Map<String, Color>): String =
    buildString {
        append(svg)
        var shift = 0
        // Match ranges index the original svg, so shift adds up how much earlier replacements grew
        // or shrank the builder; if one replacement is 3 characters longer, every later range
        // moves right by 3.
        for (match in colorAttributeRegex.findAll(svg)) {
            val valueMatch = match.groupValues[2]
            // An explicit "none" stays untouched, even when the "icon" fallback is present.
            if (valueMatch == "none") continue
            // A value with no palette entry takes the "icon" color; with neither, the attribute is
            // left as it is.
            val substitutionColor = palette[valueMatch] ?: palette["icon"]
            if (substitutionColor != null) {
                // The written color carries no alpha, so translucency goes into a separate
                // stroke-opacity or fill-opacity attribute.
                val opacity = if (substitutionColor.alpha < 1.0f)
                    " " + match.groupValues[1] + "-opacity=\"" + substitutionColor.alpha + "\""
                else ""
                val replacement = match.value.replace(valueMatch, substitutionColor.toStringNoAlpha()) + opacity
                replace(match.range.first + shift, match.range.last + 1 + shift, replacement)
                shift += replacement.length - match.value.length
            }
        }
    }

/**
 * One store serves every icon.
 */
private val svgIconStore = SvgIconStore()

/** [defaultIconSize] in the context of the render under way. */
val defaultIconSize: DpSize
    get() = Runtime.requireContext().defaultIconSize
