package elnovia.model

import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.ThemeKind
import fleet.compose.theme.text.TextSpec
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.putAll

/**
 * A theme: the values of its [ThemeKey]s in `map`, plus caches of resolved values.
 */
data class Theme(
  val map: PersistentMap<ThemeKey<*>, Any>,
) {
  /**
   * Resolved values, keyed by the requested [ThemeKey].
   */
  val cache: ConcurrentMap<ThemeKey<*>, Any> = ConcurrentHashMap()

  /**
   * Both caches live in the class body, so they take no part in equals, hashCode or copy. Every
   * new Theme, including one from patch, starts with them empty.
   */
  val cacheAnything: ConcurrentMap<Any, Any> = ConcurrentHashMap()

  /**
   * Falls back to TextStyleKeys.default when key has no value, and throws only if that is missing
   * too. A stored value of another type fails the cast instead of falling back.
   */
  fun textSpec(key: ThemeKey<TextSpec>): TextSpec {
    return map[key] as TextSpec?
           ?: map[TextStyleKeys.default] as TextSpec?
           ?: error("Unable to get Theme Key '${key.name}'")
  }

  /**
   * Returns the value of [key]; keys starting with `icons.` are resolved for the current theme kind and cached.
   * Throws if the key has no value.
   */
  @Suppress("UNCHECKED_CAST")
  operator fun <T : Any> get(key: ThemeKey<T>): T =
    if (key.name.startsWith("icons.")) {
      // Unchecked cast: icon keys are taken to hold String values.
      resolveIcon(key as ThemeKey<String>) as T
    }
    else getOrNull(key) ?: error("Unable to get Theme Key '${key.name}'")

  private fun resolveIcon(key: ThemeKey<String>): Any {
    // With no theme kind set, icons resolve as Light.
    val themeKind = getOrNull(ThemeKeys.themeKind) ?: ThemeKind.Light
    // Cached by key alone. The theme kind comes from this same immutable map, so it cannot change
    // under a cached entry.
    return cache.computeIfAbsent(key, resolveIconFunction(themeKind, key))
  }

  fun <T : Any> getOrNull(key: ThemeKey<T>): T? =
    get(key, map)

  /**
   * Looks the attribute up in the cache and then in the theme map, walking up the attribute's hierarchy
   * until a value is found; a value found in the theme map is cached under [key].
   */
  fun <T : Any> getTextAttribute(key: ThemeKey<T>): T? =
    getTextAttribute(key) { (k, _) -> fallbackDropLast(k) to Unit }

  /**
   * Walks from [attr] along [fallback] until a value is found in the cache or in the theme map.
   * A value found in the theme map is cached under [attr].
   */
  private fun <T : Any, S> getTextAttribute(
    attr: ThemeKey<T>,
    fallback: (Pair<ThemeKey<T>, S?>) -> Pair<ThemeKey<T>?, S?>,
  ): T? {
    @Suppress("UNCHECKED_CAST")
    tailrec fun getAux(
      current: Pair<ThemeKey<T>, S?>,
    ): T? {
      val currentKey = current.first
      // A cache hit on a fallback key is returned as is and not copied under attr.
      if (currentKey in cache) {
        return get(currentKey, cache)
      }
      val attrs = get(currentKey, map)
      if (attrs != null) {
        // Stored under the requested key, not currentKey, so the next lookup of attr ends at the
        // first check.
        cache[attr] = attrs
        return attrs
      }
      val next = fallback(current)
      // The walk ends, returning null, once fallback gives no key.
      if (next.first == null) {
        return null
      }
      return getAux(next as Pair<ThemeKey<T>, S?>)
    }

    return getAux(attr to null)
  }

  /**
   * Later pairs replace earlier values for the same key.
   */
  fun patch(vararg items: Pair<ThemeKey<*>, Any>) = Theme(map.putAll(items))
}
