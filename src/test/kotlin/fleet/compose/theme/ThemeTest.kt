/*
 * Checks theme lookups on a theme holding only PopupBackground. It covers two spellings of one
 * key, fallbacks for text specs and dotted text-attribute keys, icon paths by theme kind, and
 * contrast fixing of text attributes. It also reads lightTheme from inside a composition. patch is
 * used to add entries for single checks.
 */
package fleet.compose.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import elnovia.model.Theme
import elnovia.model.ThemeKey
import elnovia.model.components.editor.ContrastCheck
import elnovia.model.components.editor.TextAttributesKey
import fleet.compose.theme.graphics.contrast
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.ThemeKind
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.text.FontModifier
import fleet.compose.theme.text.FontSpec
import fleet.compose.theme.text.TextAttributes
import fleet.compose.theme.text.TextSpec
import kotlinx.collections.immutable.persistentMapOf
import kotlin.reflect.full.memberProperties
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.dp
import elnovia.ui.testing.testWindow
import org.junit.jupiter.api.assertThrows

class ThemeTest {
  private val theme = Theme(persistentMapOf(ThemeKeys.PopupBackground to Color.Red))

  @Test
  fun `both spellings of a key read one theme entry`() {
    // The entry is set under PopupBackground and read under popupBackground.
    assertEquals(Color.Red, theme[ThemeKeys.popupBackground])
    assertEquals(ThemeKeys.DangerousButtonSeparatorDisabled, ThemeKeys.dangerousButtonSeparatorDisabled)
    assertEquals(TextStyleKeys.Default, TextStyleKeys.default)
    // The test theme is built by reading every member of the object: all must be readable keys.
    assertTrue(ThemeKeys::class.memberProperties.all { it.get(ThemeKeys) is ThemeKey<*> })
    assertEquals("listItem.text.default", ThemeKeys.listItemTextDefault.name)
  }

  @Test
  fun `lookups fall back or fail`() {
    // PopupBorder is not in the map, and the lookup throws rather than returning null.
    assertThrows<IllegalStateException> { theme[ThemeKeys.PopupBorder] }
    val spec = TextSpec(FontSpec("Inter", 12.sp))
    // code is not set, so its text spec falls back to Default's.
    assertEquals(spec, theme.patch(TextStyleKeys.Default to spec).textSpec(TextStyleKeys.code))
    val attrs = TextAttributes(Color.Blue, null, null, null, 1, null)
    val withParent = theme.patch(ThemeKey<TextAttributes>("a.b") to attrs)
    // a.b.c.d has no entry and yields a.b's attributes; x.y has neither and gives null.
    assertEquals(attrs, withParent.getTextAttribute(ThemeKey<TextAttributes>("a.b.c.d")))
    assertEquals(null, withParent.getTextAttribute(ThemeKey<TextAttributes>("x.y")))
  }

  @Test
  fun `icon keys resolve to the path of the theme kind`() {
    assertEquals("icons/light/close.svg", theme[ThemeKeys.closeIcon])
    // The same icon key gives the dark folder once themeKind is Dark; the base theme gives light.
    assertEquals("icons/dark/close.svg", theme.patch(ThemeKeys.themeKind to ThemeKind.Dark)[ThemeKeys.CloseIcon])
  }

  @Test
  fun `text attributes take the key's overrides and fix a low contrast`() {
    val key = ThemeKey<TextAttributes>("editor.keyword")
    // The foreground 0xFF202020 is close to the black editor background, so the contrast check
    // against TextPrimary and EditorBackground has something to fix.
    val t = theme.patch(
      key to TextAttributes(Color(0xFF202020), Color.Black, null, null, 1, null),
      ThemeKeys.TextPrimary to Color.White,
      ThemeKeys.EditorBackground to Color.Black,
    )
    val attrs = t.textAttrs(
      TextAttributesKey(key, layer = 3, bold = true, italic = true,
                        contrastCheck = ContrastCheck(ThemeKeys.TextPrimary, ThemeKeys.EditorBackground))
    )
    assertEquals(FontModifier(italic = true, bold = true), attrs.fontModifier)
    assertEquals(3, attrs.layer)
    assertTrue(attrs.foregroundColor!!.contrast(Color.Black) > 2.8f)
    // editor.missing has no entry, yet the result still takes layer 3 from the key.
    assertEquals(3, t.textAttrs(TextAttributesKey(ThemeKey("editor.missing"), layer = 3)).layer, "a key that adds only its layer")
  }

  @Test
  fun `the composition reads the light theme's colours, sizes, text styles and icons`() {
    var read = emptyList<Any>()
    testWindow {
      CompositionLocalProvider(localTheme provides lightTheme) {
        // Inside the composition, theme reads the provided lightTheme; the class's theme has none
        // of these entries and would throw.
        read = listOf(theme[ThemeKeys.textPrimary], theme[ThemeKeys.iconSize], theme[TextStyleKeys.default], theme[ThemeKeys.searchIcon])
      }
    }.close()
    assertEquals(listOf(Color(0xFF1E1F22), 16.dp, TextSpec(FontSpec("Inter", 13.sp)), "icons/light/search.svg"), read)
  }
}
