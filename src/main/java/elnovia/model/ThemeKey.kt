package elnovia.model

import fleet.compose.theme.keys.ThemeKind
import java.util.function.Function

/**
 * The typed name of a theme value. Keys are equal when their names are, whatever their type.
 */
data class ThemeKey<T : Any>(val name: String)

/**
 * The parent of a dotted key in the text-attribute hierarchy ("a.b.c" → "a.b"), or null at the top.
 */
fun <T : Any> fallbackDropLast(key: ThemeKey<T>): ThemeKey<T>? =
  key.name.lastIndexOf('.').takeIf { it > 0 }?.let { ThemeKey(key.name.substring(0, it)) }

@Suppress("UNCHECKED_CAST")
internal fun <T : Any> get(key: ThemeKey<T>, map: Map<ThemeKey<*>, Any>): T? = map[key] as T?

/**
 * The resource path of an `icons.*` key for a theme kind: `icons.close` in a dark theme is
 * `icons/dark/close.svg`. Icon loaders swap the `light`/`dark` segment for `*-low-dpi` at low density.
 */
internal fun resolveIconFunction(themeKind: ThemeKind, key: ThemeKey<String>): Function<ThemeKey<*>, Any> =
  Function { "icons/${themeKind.name.lowercase()}/${key.name.removePrefix("icons.")}.svg" }
