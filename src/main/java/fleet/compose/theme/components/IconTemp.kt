package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey

val ElnoviaContext.defaultIconSize: DpSize get() = DpSize(16.dp, 16.dp)
fun ElnoviaContext.Icon(iconKey: ThemeKey<String>, size: DpSize = defaultIconSize, modifier: Modifier = Modifier, palette: Map<String, Color>? = null, rotation: State<Float>? = null): Unit =
  Box(modifier.size(size).background(palette?.values?.firstOrNull() ?: Color.Black))
fun ElnoviaContext.Icon(themeKey: ThemeKey<String>, size: DpSize?, colorPalette: Map<String, Color>): Unit = Icon(themeKey, size ?: defaultIconSize, palette = colorPalette)
fun ElnoviaContext.Icon(key: ThemeKey<String>, size: DpSize, palette: Map<String, Color>, u: Unit = Unit): Unit = Icon(key, size, palette = palette)
fun ElnoviaContext.Icon(icon: ThemeKey<String>, palette: Map<String, Color>, rotation: State<Float>, u: Unit = Unit): Unit = Icon(icon, palette = palette)
fun ElnoviaContext.Icon(key: ThemeKey<String>, colors: Map<String, Color>, u: Unit? = null): Unit = Icon(key, palette = colors)
