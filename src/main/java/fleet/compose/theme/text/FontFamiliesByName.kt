/*
 * Groups font files into Compose font families keyed by family name, built once on first access
 * from fontPaths. Each file name is split at its first hyphen into a family and modifier text. The
 * modifier text then picks the weight and the italic style.
 */
package fleet.compose.theme.text

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.Font
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.nameWithoutExtension

internal object FontFamiliesByName {

    /**
     * Must be set before assetFontFamilies is first read, because the lazy block reads it only
     * once and never sees later changes.
     */
    var fontPaths: Set<String>? = null

    data class FontPath(val familyName: String, val modifiers: String, val path: Path)

    val assetFontFamilies: Map<String, FontFamily> by lazy {
        fontPaths!!
            .map { path ->
                Paths.get(path).let { jpath ->
                    jpath.fileName.nameWithoutExtension.split("-", limit = 2).let {
                        // For example, Sample-SemiBoldItalic.ttf gives family Sample and modifiers
                        // SemiBoldItalic. A name without a hyphen gets empty modifiers and normal
                        // weight.
                        FontPath(it[0], it.getOrNull(1) ?: "", jpath)
                    }
                }
            }
            .groupBy {
                it.familyName
            }
            .mapValues {
                FontFamily(it.value.map { fontPath ->
                    Font(
                        file = fontPath.path.toFile(),
                        weight = when {
                            // SemiBold and ExtraBold are checked before Bold because both contain
                            // Bold as a substring.
                            fontPath.modifiers.contains("SemiBold") -> FontWeight.SemiBold
                            fontPath.modifiers.contains("ExtraBold") -> FontWeight.ExtraBold
                            fontPath.modifiers.contains("Bold") -> FontWeight.Bold
                            fontPath.modifiers.contains("Medium") -> FontWeight.Medium
                            else -> FontWeight.Normal
                        },
                        style = if (fontPath.modifiers.contains("Italic")) FontStyle.Italic else FontStyle.Normal
                    )
                })
            }
    }
}
