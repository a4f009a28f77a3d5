/*
 * Resolves editor text attributes for a key by starting from the theme's stored attributes and
 * layering changes on top. Colors can come from other keys, and the foreground may be adjusted for
 * contrast against the background. After that come decoration, bold and italic, the full-line and
 * empty-interval flags, and finally the key's layer. Contrast results are memoized in the theme's
 * cacheAnything map. readColor lets a color key point at either a Color or a TextAttributes entry.
 */
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.graphics.alphaComposition
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.graphics.contrast
import fleet.compose.theme.text.FontModifier
import fleet.compose.theme.text.TextAttributes
import elnovia.model.Theme
import elnovia.model.ThemeKey
import elnovia.model.components.editor.ContrastCheck
import elnovia.model.components.editor.TextAttributesKey

const val DefaultLayer: Int = 1

/**
 * Fallback when the theme holds no TextAttributes for a key. Its layer of Int.MIN_VALUE fails the
 * fast-path layer test for any key with another layer, so the key's layer is stamped on.
 */
val DEFAULT_TEXT = TextAttributes(null, null, null, null, Int.MIN_VALUE, decoration = null)

/**
 * Resolves the [TextAttributes] for [textAttrsKey] in this theme, applying the key's color, font and layout overrides.
 */
fun Theme.textAttrs(textAttrsKey: TextAttributesKey): TextAttributes {
    // A stored value of another type, such as a plain Color, also falls back to DEFAULT_TEXT.
    var textAttributes: TextAttributes = this.getTextAttribute(textAttrsKey.key) as? TextAttributes
        ?: DEFAULT_TEXT

    val contrastCheck = textAttrsKey.contrastCheck

    // Fast path: the stored attributes are returned unchanged when the key adds nothing. A stored
    // layer other than the key's falls through, so it is replaced by the key's layer.
    if (
        textAttrsKey.textKey == textAttrsKey.key
        && textAttrsKey.fillKey == textAttrsKey.key
        && !textAttrsKey.bold
        && !textAttrsKey.italic
        && !textAttrsKey.fullLine
        && !textAttrsKey.showEmptyIntervals
        && textAttrsKey.decoration == null
        && textAttributes.layer == textAttrsKey.layer
        && contrastCheck == null
    ) {
        return textAttributes
    }

    if (textAttrsKey.textKey != textAttrsKey.key) {
        // An explicit color on the key wins over reading textKey. If neither yields a color, the
        // stored foreground is kept.
        val textColor = textAttrsKey.textColor ?: readColor(this, textAttrsKey.textKey)
        if (textColor != null) {
            textAttributes = textAttributes.copy(foregroundColor = textColor)
        }
    }

    if (textAttrsKey.fillKey != textAttrsKey.key) {
        val fillColor = textAttrsKey.fillColor ?: readColor(this, textAttrsKey.fillKey)
        if (fillColor != null) {
            textAttributes = textAttributes.copy(backgroundColor = fillColor)
        }
    }

    val fgColor = textAttributes.foregroundColor
    val bgColor = textAttributes.backgroundColor
    // The check needs both colors to be present. If either is null, the foreground is left as is.
    if (contrastCheck != null && fgColor != null && bgColor != null) {
        // The fallback keys are part of the cache key because different fallbacks can give a
        // different substituted color for the same pair of colors.
        val cacheKey = ContrastCheckCacheKey(
            fgColor = fgColor,
            bgColor = bgColor,
            brightestFallback = contrastCheck.brightestFallback,
            darkestFallback = contrastCheck.darkestFallback
        )

        val newFg = this.cacheAnything.computeIfAbsent(cacheKey) {
            increaseContrastRatioForFgColor(this, fgColor, bgColor, contrastCheck)
        } as Color
        textAttributes = textAttributes.copy(foregroundColor = newFg)
    }

    if (textAttrsKey.decoration != null) {
        textAttributes = textAttributes.copy(decoration = textAttrsKey.decoration)
    }

    if (textAttrsKey.bold) {
        textAttributes = textAttributes.copy(
            fontModifier = textAttributes.fontModifier.let {
                // A missing modifier starts from a fresh FontModifier. Because bold and italic
                // each copy the current modifier, a key with both flags ends up with both set.
                val fontModifier = it ?: FontModifier()
                fontModifier.copy(isBold = true)
            }
        )
    }

    if (textAttrsKey.italic) {
        textAttributes = textAttributes.copy(
            fontModifier = textAttributes.fontModifier.let {
                val fontModifier = it ?: FontModifier()
                fontModifier.copy(isItalic = true)
            }
        )
    }

    if (textAttrsKey.fullLine) {
        textAttributes = textAttributes.copy(fullLine = true)
    }

    if (textAttrsKey.showEmptyIntervals) {
        textAttributes = textAttributes.copy(showEmptyIntervals = true)
    }

    // The layer is always overwritten, even when nothing else changed.
    textAttributes = textAttributes.copy(layer = textAttrsKey.layer)

    return textAttributes
}

private fun increaseContrastRatioForFgColor(
    theme: Theme,
    fgColor: Color,
    bgColor: Color,
    contrastCheck: ContrastCheck
): Color {
    val origColorContrast = fgColor.contrast(bgColor)
    // Contrast of 2.8 or more keeps the original color. For example, a ratio of 2.5 triggers
    // substitution.
    return if (origColorContrast < 2.8) {
        // requireNotNull throws IllegalArgumentException when a fallback key resolves to no color.
        val brightestColor = requireNotNull(readColor(theme, contrastCheck.brightestFallback)) {
            "Cannot find a color for ${contrastCheck.brightestFallback}"
        }

        val darkestColor = requireNotNull(readColor(theme, contrastCheck.darkestFallback)) {
            "Cannot find a color for ${contrastCheck.darkestFallback}"
        }

        val brightestContrast = brightestColor.contrast(bgColor)
        val darkestContrast = darkestColor.contrast(bgColor)
        // The fallback with the higher contrast against the background is used. On a tie, the
        // darkest fallback is chosen.
        val substitution = if (brightestContrast > darkestContrast) brightestColor else darkestColor
        findSuitableColor(substitution, fgColor, bgColor)
    } else {
        fgColor
    }
}

private fun findSuitableColor(substitution: Color, origin: Color, background: Color): Color {
    val alphas = arrayListOf(0.2f, 0.4f, 0.6f, 0.8f)

    // Tries alphas 0.8, 0.6, 0.4 and 0.2 in that order, blending the original color at that alpha
    // with the substitution. The first blend above 2.8 is returned, so as much of the original as
    // possible is kept. The 0.2 blend is returned regardless of its contrast.
    for (alpha in alphas.reversed()) {
        val alphaColor = origin.applyAlpha(alpha)
        val newColor = alphaColor.alphaComposition(substitution)
        val newContrast = background.contrast(newColor)
        if (newContrast > 2.8 || alpha == alphas.first()) {
            return newColor
        }
    }

    // The loop always returns at alpha 0.2, so this line is never reached.
    error("unreachable")
}

private fun readColor(theme: Theme, key: ThemeKey<*>): Color? {
    // A Color entry is returned as is, a TextAttributes entry gives its foreground, and null gives
    // null. Any other type fails with IllegalStateException.
    return when (val result = theme.getOrNull(key)) {
        is Color -> result
        is TextAttributes -> result.foregroundColor
        else -> {
            check(result == null) {
                "Can't read color with key: $key, got result: $result"
            }
            null
        }
    }
}
