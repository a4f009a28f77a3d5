/*
 * Describes a font by family, size, weight and italic flag; fontStyle turns the weight and italic
 * flag into a Skia style with normal width.
 */
package fleet.compose.theme.text

import androidx.compose.ui.unit.TextUnit
import org.jetbrains.skia.FontSlant
import org.jetbrains.skia.FontStyle
import org.jetbrains.skia.FontWidth

public data class FontSpec(
    public val family: String,
    public val size: TextUnit,
    public val weight: Int = 400,
    public val italic: Boolean = false,
) {
    public fun fontStyle(): FontStyle =
        FontStyle(weight, FontWidth.NORMAL, if (italic) FontSlant.ITALIC else FontSlant.UPRIGHT)
}
