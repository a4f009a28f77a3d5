package fleet.compose.theme.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.ReadScope
import elnovia.model.ThemeKey
import elnovia.ui.loop.LocalWindowManager
import elnovia.windowManagement.extensions.fontCollection
import fleet.compose.theme.density
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.ElnoviaParagraphStyle
import fleet.compose.theme.text.ElnoviaTextDecoration
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.LocalFontCache
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.text.buildParagraph
import fleet.compose.theme.text.fontRasterizationSettings
import fleet.compose.theme.text.render
import fleet.compose.theme.text.size
import fleet.compose.theme.text.styledText
import fleet.compose.theme.text.textDecorationMetrics
import fleet.compose.theme.text.toSkTextStyle
import fleet.compose.theme.theme
import org.jetbrains.skia.Font
import org.jetbrains.skia.paragraph.FontCollection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.text.FontRasterizationSettings
import org.jetbrains.skia.paragraph.Paragraph
import kotlin.math.ceil
import kotlin.math.min
import elnovia.impl.Runtime

/** Where a line too long for its room loses characters: nowhere (cut), at the end or in the middle (an ellipsis shows where). */
enum class Trim { None, End, Middle }

/** Border widths. */
object Thickness {
  val thin: Dp = 0.5.dp
  val regular: Dp = 1.dp
  val thick: Dp = 2.dp
  @get:JvmName("Thin") val Thin: Dp get() = thin
  @get:JvmName("Regular") val Regular: Dp get() = regular
}

/** Draws an outline of [color] around the shape, outside the bounds, while [isFocused]. */
fun Modifier.focusRing(isFocused: Boolean, shape: Shape, color: Color): Modifier =
  if (!isFocused) this else drawBehind {
    val w = Thickness.thick.toPx()
    translate(-w / 2, -w / 2) {
      drawOutline(shape.createOutline(Size(size.width + w, size.height + w), layoutDirection, this), color, style = Stroke(w))
    }
  }

// `unused` keeps this spelling apart from the one above.
fun Modifier.focusRing(isFocused: Boolean, shape: Shape, outlineColor: Color, unused: Unit = Unit): Modifier =
  focusRing(isFocused, shape, outlineColor)

/** This modifier passed through [block] when [condition] holds. */
fun Modifier.letIf(condition: Boolean, block: (Modifier) -> Modifier): Modifier = if (condition) block(this) else this

@JvmName("defaultIconSizeOf")
fun ReadScope.getDefaultIconSize(): DpSize = theme[ThemeKeys.iconSize].let { DpSize(it, it) }

/** The current theme's value of this text style. */
fun ThemeKey<TextSpec>.value(): TextSpec = ReadScope.current().theme.textSpec(this)

private fun ReadScope.Companion.current(): ReadScope = Runtime.currentContext() ?: Empty

/** The height of one line of the [key] text style. */
fun ElnoviaContext.getTextLineHeight(key: ThemeKey<TextSpec>): Dp =
  with(density) { paragraph(AnnotatedString("x"), Color.Black, theme.textSpec(key), ElnoviaParagraphStyle.oneLine, emptyMap(), textFontCollection, this, fontRasterizationSettings).also { it.layout(Float.MAX_VALUE) }.height.toDp() }

/** This text in [color]. */
fun AnnotatedString.colored(color: Color): AnnotatedString = AnnotatedString(text, listOf(AnnotatedString.Span(color, 0, text.length)))

/** The font collection texts are shaped with: the font cache's, else the window manager's. */
val ReadScope.textFontCollection: FontCollection
  get() = getCurrent(LocalFontCache)?.fontCollection ?: getCurrent(LocalWindowManager).fontCollection

/** Reads nothing from the context, so that a paragraph rebuilt while drawing needs none. */
private fun paragraph(
  text: AnnotatedString, color: Color, spec: TextSpec, paragraphStyle: ElnoviaParagraphStyle, fontFeatures: Map<FontFeatureTag, Int>,
  fonts: FontCollection, density: Density, fontRasterizationSettings: FontRasterizationSettings,
): Paragraph {
  val base = spec.toSkTextStyle(density, color, fonts, fontFeatures)
  return buildParagraph(paragraphStyle, fonts, fontRasterizationSettings) {
    var at = 0
    for (span in text.spans.sortedBy { it.start }) {
      if (span.start > at) styledText(text.text.substring(at, span.start), base)
      styledText(text.text.substring(maxOf(at, span.start), span.end), spec.toSkTextStyle(density, span.color, fonts, fontFeatures))
      at = span.end
    }
    if (at < text.text.length) styledText(text.text.substring(at), base)
  }
}

/**
 * Text in one skia paragraph: [textStyle] (or [textSpec]) gives font and size, [paragraphStyle] the line breaking; a one-line
 * text too wide for its room is trimmed as [overflow] says; [textDecoration] is drawn under the text.
 */
@Composable
fun ElnoviaContext.UiText(
  text: String,
  color: Color = theme[ThemeKeys.textPrimary],
  style: ThemeKey<TextSpec> = TextStyleKeys.default,
  paragraphStyle: ElnoviaParagraphStyle = ElnoviaParagraphStyle.oneLine,
  modifier: Modifier = Modifier,
  trim: Trim = Trim.None,
  fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
  textDecoration: ElnoviaTextDecoration? = null,
  textSpec: TextSpec? = null,
  overflow: Trim = trim,
  textColor: Color = color,
  textStyle: ThemeKey<TextSpec> = style,
) = UiText(AnnotatedString(text), textColor, textStyle, paragraphStyle, modifier, overflow, fontFeatures, textDecoration, textSpec)

@Composable
fun ElnoviaContext.UiText(
  text: AnnotatedString,
  color: Color = theme[ThemeKeys.textPrimary],
  style: ThemeKey<TextSpec> = TextStyleKeys.default,
  paragraphStyle: ElnoviaParagraphStyle = ElnoviaParagraphStyle.oneLine,
  modifier: Modifier = Modifier,
  trim: Trim = Trim.None,
  fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
  textDecoration: ElnoviaTextDecoration? = null,
  textSpec: TextSpec? = null,
  overflow: Trim = trim,
) {
  val spec = textSpec ?: theme.textSpec(style)
  val density = density
  val fonts = textFontCollection
  val rasterSettings = fontRasterizationSettings
  val policy = remember(text, color, spec, paragraphStyle, overflow, fontFeatures, textDecoration, density, fonts, rasterSettings) {
    val trimmed = if (overflow == Trim.End && paragraphStyle.ellipsis == null) paragraphStyle.copy(ellipsis = "\u2026") else paragraphStyle
    TextMeasurePolicy(text.text, overflow == Trim.Middle && trimmed.maxLinesCount == 1) { s ->
      paragraph(if (s == text.text) text else AnnotatedString(s), color, spec, trimmed, fontFeatures, fonts, density, rasterSettings)
    }.also { p ->
      p.decoration = textDecoration?.let { d -> Font(fonts.findTypefaces(arrayOf(spec.fontSpec.family), spec.fontSpec.fontStyle()).firstOrNull(), with(density) { spec.size.toPx() }) to d }
      p.color = color
    }
  }
  Layout(modifier.drawBehind {
    drawIntoCanvas { canvas ->
      val paragraph = policy.fit(size.width)
      paragraph.paint(canvas.nativeCanvas, 0f, 0f)
      policy.decoration?.let { (font, decoration) ->
        decoration.render(canvas.nativeCanvas, font.textDecorationMetrics(), 0, ceil(paragraph.longestLine).toInt(), policy.color)
      }
    }
  }, policy)
}

/** Sizes a text to its paragraph laid out in the available width; [middle] trims a too-long line in its middle. */
private class TextMeasurePolicy(val text: String, val middle: Boolean, val build: (String) -> Paragraph) : MeasurePolicy {
  private var paragraph: Paragraph = build(text)
  var decoration: Pair<Font, ElnoviaTextDecoration>? = null
  var color: Color = Color.Unspecified

  private var room = Float.NaN

  /** The paragraph laid out in [room] pixels (trimmed in the middle if it must be); measure and draw share it. */
  fun fit(room: Float): Paragraph {
    if (room != this.room) {
      this.room = room
      paragraph = build(text).also { it.layout(room) }
      if (middle && paragraph.maxIntrinsicWidth > room) paragraph = middleTrimmed(room)
    }
    return paragraph
  }

  override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
    val room = if (constraints.hasBoundedWidth) constraints.maxWidth.toFloat() else Float.MAX_VALUE
    val paragraph = fit(room)
    val width = ceil(min(paragraph.maxIntrinsicWidth, room)).toInt()
    return layout(constraints.constrainWidth(width), constraints.constrainHeight(ceil(paragraph.height).toInt())) {}
  }

  /** The longest "start…end" that fits in [room], keeping as many characters of each side. */
  private fun middleTrimmed(room: Float): Paragraph {
    var (low, high) = 0 to text.length - 1
    var best = build("\u2026")
    while (low <= high) {
      val keep = (low + high) / 2
      val candidate = build(text.take((keep + 1) / 2) + "\u2026" + text.takeLast(keep / 2)).also { it.layout(Float.MAX_VALUE) }
      if (candidate.maxIntrinsicWidth <= room) { best = candidate; low = keep + 1 } else high = keep - 1
    }
    return best.also { it.layout(room) }
  }
}

@Composable
fun ElnoviaContext.Text(text: String, modifier: Modifier = Modifier) = UiText(text, modifier = modifier)

@Composable
fun ElnoviaContext.Text(text: AnnotatedString, style: TextSpec, fontFeatures: Map<FontFeatureTag, Int> = emptyMap(), modifier: Modifier = Modifier) =
  UiText(text, textSpec = style, fontFeatures = fontFeatures, modifier = modifier)

/** A menu text, indented by an icon's width when [reserveSpaceForIcon]. */
@Composable
fun Text(scope: ElnoviaContext, text: String, reserveSpaceForIcon: Boolean, style: ThemeKey<TextSpec>) = scope.Row {
  if (reserveSpaceForIcon) Spacer(Modifier.width(getDefaultIconSize().width + 4.dp))
  UiText(text, style = style)
}

/** A control's caption. */
@Composable
fun ElnoviaContext.Label(text: String) = UiText(text)

/** A button's caption in the [style]'s text colour and features, dimmed when not [enabled]. */
@Composable
fun ElnoviaContext.Label(text: String, style: ButtonStyle, enabled: Boolean) = UiText(
  text,
  color = if (enabled) style.colors.foreground else style.colors.disabledForeground,
  style = style.decorations.textStyle,
  fontFeatures = style.decorations.fontFeatures,
)

/** [UiText] of a string in the default style, with the context passed as an argument. */
@Suppress("FunctionName")
fun UiText(context: ElnoviaContext, text: String) = context.UiText(text)
