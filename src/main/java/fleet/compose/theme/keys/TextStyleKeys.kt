/*
 * Declares typed theme keys that name each text style, from headers through default, medium, small
 * and code variants, so callers can look up a TextSpec by its dotted string id. The lowercase
 * properties at the end hold the same key objects as the capitalized ones and give their getters
 * fixed JVM names.
 */
package fleet.compose.theme.keys

import fleet.compose.theme.text.TextSpec
import elnovia.model.ThemeKey

object TextStyleKeys {
    /**
     * Each id is a dotted string ending in ".text". A theme's TextSpec entry is found through that
     * string, so renaming one changes which theme entry the key reaches.
     */
    val Header1: ThemeKey<TextSpec> = ThemeKey("header.1.text")
    val Header2: ThemeKey<TextSpec> = ThemeKey("header.2.text")
    val Header2Bold: ThemeKey<TextSpec> = ThemeKey("header.2.bold.text")
    val Header3: ThemeKey<TextSpec> = ThemeKey("header.3.text")
    val Header3Bold: ThemeKey<TextSpec> = ThemeKey("header.3.bold.text")

    val Default: ThemeKey<TextSpec> = ThemeKey("default.text")
    val DefaultMultiline: ThemeKey<TextSpec> = ThemeKey("default.multiline.text")
    val DefaultSemiBold: ThemeKey<TextSpec> = ThemeKey("default.semi.bold.text")
    val DefaultBold: ThemeKey<TextSpec> = ThemeKey("default.bold.text")
    val DefaultExtraBold: ThemeKey<TextSpec> = ThemeKey("default.extra.bold.text")
    val DefaultItalic: ThemeKey<TextSpec> = ThemeKey("default.italic.text")
    val DefaultSemiBoldItalic: ThemeKey<TextSpec> = ThemeKey("default.semi.bold.italic.text")

    val Medium: ThemeKey<TextSpec> = ThemeKey("medium.text")
    val MediumBold: ThemeKey<TextSpec> = ThemeKey("medium.bold.text")

    val Small: ThemeKey<TextSpec> = ThemeKey("small.text")
    val SmallSemiBold: ThemeKey<TextSpec> = ThemeKey("small.semi.bold.text")
    val SmallItalic: ThemeKey<TextSpec> = ThemeKey("small.italic.text")

    val ExtraSmall: ThemeKey<TextSpec> = ThemeKey("extra.small.text")

    val Code: ThemeKey<TextSpec> = ThemeKey("code.text")
    val CodeSemiBold: ThemeKey<TextSpec> = ThemeKey("code.semi.bold.text")
    val CodeItalic: ThemeKey<TextSpec> = ThemeKey("code.italic.text")
    val CodeSmall: ThemeKey<TextSpec> = ThemeKey("code.small.text")

    // Lowercase spellings used by callers; each is the key above.
    @get:JvmName("default") val default = Default
    /**
     * JvmName makes this getter "defaultSemiBold" instead of the derived "getDefaultSemiBold".
     * Java callers therefore see it under that exact name.
     */
    @get:JvmName("defaultSemiBold") val defaultSemiBold = DefaultSemiBold
    @get:JvmName("defaultItalic") val defaultItalic = DefaultItalic
    @get:JvmName("defaultSemiBoldItalic") val defaultSemiBoldItalic = DefaultSemiBoldItalic
    @get:JvmName("header2") val header2 = Header2
    @get:JvmName("small") val small = Small
    @get:JvmName("code") val code = Code
}
