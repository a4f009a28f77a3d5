package fleet.compose.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import elnovia.model.Theme
import elnovia.model.ThemeKey
import fleet.compose.theme.graphics.css
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.ThemeKind
import fleet.compose.theme.text.FontSpec
import fleet.compose.theme.text.TextSpec
import androidx.compose.ui.graphics.Color
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The default light theme, `themes/light.json` in the resources. */
val lightTheme: Theme by lazy { loadTheme("themes/light.json") }

/**
 * Reads a theme from the JSON object at resource [path], key name to value: `"#RRGGBB[AA]"` is a colour, `"16dp"` a size,
 * `{"family", "size", "weight", "italic"}` a text style, numbers and booleans stay as they are, and `theme.kind` names a [ThemeKind].
 */
fun loadTheme(path: String): Theme {
  val text = Theme::class.java.classLoader.getResourceAsStream(path)?.use { it.readBytes().decodeToString() }
    ?: error("No theme at $path")
  return Theme(Json.parseToJsonElement(text).jsonObject.entries.associate { (name, value) ->
    ThemeKey<Any>(name) as ThemeKey<*> to themeValue(name, value)
  }.toPersistentMap())
}

private fun themeValue(name: String, value: JsonElement): Any = when {
  value is JsonObject -> TextSpec(FontSpec(
    value.getValue("family").jsonPrimitive.content,
    value.getValue("size").jsonPrimitive.float.sp,
    value["weight"]?.jsonPrimitive?.int ?: 400,
    value["italic"]?.jsonPrimitive?.boolean ?: false,
  ))
  name == ThemeKeys.ThemeKind.name -> ThemeKind.valueOf(value.jsonPrimitive.content)
  value !is JsonPrimitive -> error("Theme key $name: unsupported value $value")
  !value.isString -> value.intOrNull ?: value.booleanOrNull ?: value.float
  value.content.startsWith("#") -> Color.css(value.content.removePrefix("#"))
  value.content.endsWith("dp") -> value.content.removeSuffix("dp").toFloat().dp
  else -> value.content
}
