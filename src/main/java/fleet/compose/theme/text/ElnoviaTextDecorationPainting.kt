/*
 * Turns a Skia font's metrics into decoration positions and draws decorations onto a Skia canvas.
 * render clamps the span to the metrics' bounds and gets a paint from findPaint. findPaint keeps
 * paints weakly in a concurrent map keyed by color, style and thickness, and builds missing ones
 * through renderSegment. Every style except the border stroke is a small raster tile made into a
 * shader that repeats along x, so one rectangle draws the whole band.
 */
package fleet.compose.theme.text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import fleet.compose.theme.text.ElnoviaTextDecoration.Style
import fleet.compose.theme.toSkija
import fleet.compose.theme.util.ceil
import fleet.compose.theme.util.floor
import fleet.compose.theme.util.round
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.skia.FilterTileMode
import org.jetbrains.skia.Font
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.Path
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Surface
import org.jetbrains.skia.impl.use

/**
 * Multiplied by the font size, rounded and kept at least 1, this gives the default thickness: size
 * 40 gives 3 px and size 10 gives 1 px.
 */
private const val jetBrainsMonoUnderscoreHeightRatio = 0.075f

/**
 * Hands the native Skia canvas to render, which clips the span, finds the paint and draws.
 */
public fun DrawScope.renderDecoration(
    decoration: ElnoviaTextDecoration,
    metrics: TextDecorationMetrics,
    left: Int,
    right: Int,
    fallbackColor: Color,
) {
    drawIntoCanvas { canvas ->
        decoration.render(
            canvas.nativeCanvas,
            metrics = metrics,
            left = left,
            right = right,
            fallbackColor = fallbackColor,
        )
    }
}

public fun Font.textDecorationMetrics(
    /* Top half-leading for line height in the paragraph style. */
    topHalfLeading: Int = 0,
    /* Boundaries between which decoration should be drawn. */
    bounds: IntRange? = null,
): TextDecorationMetrics {
    val m = getCachedMetrics()
    val thickness = ElnoviaTextDecoration.defaultThickness(size)

    // Positions are measured from the top of the line. Skia reports ascent as negative, so -ascent
    // is the baseline offset. Every position is shifted down by topHalfLeading. The underscore goes
    // at the font's underline position below the baseline, one pixel below it if the font has none.
    val underscorePosition = floor(-m.metrics.ascent + (m.metrics.underlinePosition ?: 1f)) + topHalfLeading

    // Shift down for half leading
    val lineThrough = m.metrics.strikeoutPosition?.let { (-m.metrics.ascent + it).round() }
        ?: (-m.metrics.ascent - m.metrics.capHeight / 2).round()
    // Rounded up to a whole pixel; render uses it as the bottom edge of a border.
    val lineHeight = ceil(m.metrics.height) + topHalfLeading

    // Without a strikeout position, line-through sits half the cap height above the baseline:
    // ascent -12, cap height 8 and half leading 2 give 12 - 4 + 2 = 10.
    return TextDecorationMetrics(
        thickness = thickness,
        underscorePosition = underscorePosition,
        lineThroughPosition = lineThrough + topHalfLeading,
        lineHeight = lineHeight,
        bounds = bounds,
    )
}

/**
 * Paints are held weakly so unused ones can be collected; a cleared entry stays in the map and
 * findPaint rebuilds it.
 */
private val cache =
    ConcurrentHashMap<TextDecorationCacheKey, WeakReference<TextDecorationPaint>>()

/**
 * The tile is 1 px wide and as tall as the thickness, filled with the color; thickness 2 gives a 1
 * by 2 tile.
 */
private fun renderSegmentSolid(color: Color, thickness: Int): TextDecorationPaint =
    Surface.makeRasterN32Premul(1, thickness).use { surface ->
        val canvas = surface.canvas
        Paint().use { paint ->
            paint.color4f = color.toSkija()
            canvas.drawRect(Rect.makeXYWH(0f, 0f, 1f, thickness.toFloat()), paint)
        }
        // REPEAT copies the tile along x, and DECAL leaves everything outside the tile's height
        // transparent.
        surface.makeImageSnapshot().makeShader(
            FilterTileMode.REPEAT,
            FilterTileMode.DECAL
        ).use { shader ->
            Paint().also {
                it.shader = shader
            }.let { TextDecorationPaint(it, surface.width, surface.height) }
        }
    }

/**
 * This is a stroke with no tile; render insets its rectangle by half the thickness because the
 * stroke is centered on the path.
 */
private fun renderSegmentBorder(color: Color, thickness: Int): TextDecorationPaint =
    Paint().also {
        it.color4f = color.toSkija()
        it.mode = PaintMode.STROKE
        it.strokeWidth = thickness.toFloat()
    }.let { TextDecorationPaint(it, thickness, thickness) }

/**
 * The tile is 3 thicknesses tall, filled, then empty, then filled; thickness 1 fills rows 0 and 2
 * of a 1 by 3 tile.
 */
private fun renderSegmentDouble(color: Color, thickness: Int): TextDecorationPaint =
    Surface.makeRasterN32Premul(1, thickness * 3).use { surface ->
        val canvas = surface.canvas
        Paint().use { paint ->
            paint.color4f = color.toSkija()
            canvas.drawRect(Rect.makeXYWH(0f, 0f, 1f, thickness.toFloat()), paint)
            canvas.drawRect(Rect.makeXYWH(0f, (thickness * 2).toFloat(), 1f, thickness.toFloat()), paint)
        }
        surface.makeImageSnapshot().makeShader(
            FilterTileMode.REPEAT,
            FilterTileMode.DECAL
        ).use { shader ->
            Paint().also {
                it.shader = shader
            }.let { TextDecorationPaint(it, surface.width, surface.height) }
        }
    }

/**
 * Each tile, twice as wide as it is thick, holds one centered dot; up to thickness 2 the radius is
 * a bit over half, so thickness 2 gives a radius of about 1.13 in a 4 by 2 tile.
 */
private fun renderSegmentDotted(color: Color, thickness: Int): TextDecorationPaint {
    val width = 2f * thickness
    val height = thickness.toFloat()
    return Surface.makeRasterN32Premul(width.toInt(), height.toInt()).use { surface ->
        val canvas = surface.canvas
        Paint().use { paint ->
            paint.color4f = color.toSkija()
            canvas.drawCircle(width / 2f, height / 2f,
                thickness * when {
                    thickness > 2 -> .5f
                    else          -> .5642f
                }, paint)
        }
        surface.makeImageSnapshot().makeShader(
            FilterTileMode.REPEAT,
            FilterTileMode.DECAL
        ).use { shader ->
            Paint().also {
                it.shader = shader
            }.let { TextDecorationPaint(it, surface.width, surface.height) }
        }
    }
}

/**
 * The left half of a 6t by t tile is filled, so dashes and gaps are equal: thickness 2 gives 6 px
 * each.
 */
private fun renderSegmentDashed(color: Color, thickness: Int): TextDecorationPaint =
    Surface.makeRasterN32Premul(3 * 2 * thickness, thickness).use { surface ->
        val canvas = surface.canvas
        Paint().use { paint ->
            paint.color4f = color.toSkija()
            canvas.drawRect(Rect.makeXYWH(0f, 0f, 3f * thickness.toFloat(), thickness.toFloat()), paint)
        }
        surface.makeImageSnapshot().makeShader(
            FilterTileMode.REPEAT,
            FilterTileMode.DECAL
        ).use { shader ->
            Paint().also {
                it.shader = shader
            }.let { TextDecorationPaint(it, surface.width, surface.height) }
        }
    }

private fun renderSegmentWavy(color: Color, thickness: Int): TextDecorationPaint {
    val width = 4f * thickness
    val height = 3f * thickness
    return Surface.makeRasterN32Premul(width.toInt(), height.toInt()).use { surface ->
        val canvas = surface.canvas
        // Maps a 4 by 3 unit grid onto the tile; the 1.5 shift moves the path's y range of -1.5 to
        // 1.5 to 0 to 3.
        canvas.scale(width / 4f, height / 3f)
        canvas.translate(0f, 1.5f)
        // A V-shaped band one unit thick: the upper edge runs from both top corners down to y 2 at
        // the center, with the lower edge one unit below, so repeated tiles form a zigzag.
        Path().moveTo(0f, -1.5f)
            .lineTo(2f, 0.5f)
            .lineTo(4f, -1.5f)
            .lineTo(4f, -0.5f)
            .lineTo(2f, 1.5f)
            .lineTo(0f, -0.5f)
            .closePath()
            .use { path ->
            Paint().use { paint ->
                paint.color4f = color.toSkija()
                canvas.drawPath(path, paint)
            }
        }
        surface.makeImageSnapshot().makeShader(
            FilterTileMode.REPEAT,
            FilterTileMode.DECAL
        ).use { shader ->
            Paint().also {
                it.shader = shader
            }.let { TextDecorationPaint(it, surface.width, surface.height) }
        }
    }
}

/**
 * The when has no else, so a new Style will not compile until it gets a branch.
 */
internal fun renderSegment(decoration: TextDecorationCacheKey): TextDecorationPaint =
    with(decoration) {
        when (style) {
            Style.SOLID -> renderSegmentSolid(color, thickness)
            Style.BORDER -> renderSegmentBorder(color, thickness)
            Style.DOUBLE -> renderSegmentDouble(color, thickness)
            Style.DOTTED -> renderSegmentDotted(color, thickness)
            Style.DASHED -> renderSegmentDashed(color, thickness)
            Style.WAVY -> renderSegmentWavy(color, thickness)
        }
    }

private fun findPaint(
    color: Color,
    style: ElnoviaTextDecoration.Style,
    thickness: Int,
): TextDecorationPaint {
    val key = TextDecorationCacheKey(color, style, thickness)
    var res: TextDecorationPaint? = null
    // The cached paint is only weakly held and may be collected between compute and get, so retry.
    while (res == null) {
        // compute is atomic per key: a live paint is kept and a cleared or absent one is rebuilt,
        // so concurrent callers share one paint.
        res = cache.compute(key) { k, v ->
            if (v?.get() == null) WeakReference(renderSegment(k)) else v
        }!!.get()
    }
    return res
}

/** The underline thickness of a font size, in pixels: at least 1. */
fun ElnoviaTextDecoration.Companion.defaultThickness(fontSize: Float): Int =
    maxOf(1, (fontSize * jetBrainsMonoUnderscoreHeightRatio).round())

/**
 * Draws the decoration between [left] and [right], cut to the metrics' bounds: a border around
 * the line, any other style as a band of tiles at the underscore position.
 */
fun ElnoviaTextDecoration.render(
    canvas: org.jetbrains.skia.Canvas,
    metrics: TextDecorationMetrics,
    left: Int,
    right: Int,
    fallbackColor: Color,
) {
    // bounds.last acts as an inclusive right edge: left 0, right 100 and bounds 10..50 give a span
    // from 10 to 50.
    val from = maxOf(left, metrics.bounds?.first ?: left).toFloat()
    val to = minOf(right, metrics.bounds?.last ?: right).toFloat()
    // An empty or inverted span returns before any paint is built.
    if (to <= from) return
    val t = metrics.thickness
    // fallbackColor applies only when the decoration has no color of its own.
    val decorationPaint = findPaint(color ?: fallbackColor, style, t)
    if (style == Style.BORDER) {
        // Insetting by half keeps the centered stroke inside the span: thickness 2, from 10, to 50
        // and line height 20 give the rectangle 11,1 to 49,19, which inks 10 to 50 by 0 to 20.
        val half = t / 2f
        canvas.drawRect(Rect.makeLTRB(from + half, half, to - half, metrics.lineHeight - half), decorationPaint.paint)
        return
    }
    canvas.save()
    // The tiles start at the canvas origin, so the band is drawn from y = 0 after the shift.
    canvas.translate(0f, metrics.underscorePosition.toFloat())
    // The band is as tall as the tile: one thickness for solid, dotted and dashed, and three
    // thicknesses for double and wavy.
    canvas.drawRect(Rect.makeLTRB(from, 0f, to, decorationPaint.height.toFloat()), decorationPaint.paint)
    canvas.restore()
}
