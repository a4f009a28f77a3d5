/*
 * Applies italic and bold flags to a FontSpec by replacing its numeric weight and its italic flag.
 */
package fleet.compose.theme.text

data class FontModifier(val italic: Boolean = false,
                        val bold: Boolean = false,
                        val semiBold: Boolean = false) {
    fun apply(fontSpec: FontSpec): FontSpec {
        return fontSpec.copy(
            weight = when {
                // semiBold wins when both flags are set, giving 600; with neither flag set, the
                // spec keeps its weight.
                semiBold -> 600
                bold -> 700
                else -> fontSpec.weight
            },
            italic = italic
        )
    }
}
