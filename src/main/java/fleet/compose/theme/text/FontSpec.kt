package fleet.compose.theme.text

import androidx.compose.ui.unit.TextUnit
import org.jetbrains.skia.FontSlant
import org.jetbrains.skia.FontStyle

public data class FontSpec(
    public val family: String,
    public val size: TextUnit,
    public val weight: Int = 400,
    public val italic: Boolean = false,
) {
    /**
     * Only weight and slant vary between specs; the width argument is the same fixed value for
     * every spec.
     */
    public fun fontStyle(): FontStyle =
        FontStyle(weight, 5, if (italic) FontSlant.ITALIC else FontSlant.UPRIGHT)
}
