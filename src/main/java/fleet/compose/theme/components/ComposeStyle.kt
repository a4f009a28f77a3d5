package fleet.compose.theme.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.text.TextStyle
import elnovia.ReadScope
import elnovia.model.Theme
import elnovia.model.ThemeKey
import fleet.compose.theme.density
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.text.toSkTextStyle

/** The text style of the [key] spec of [theme] in [color], for measuring text. */
fun ReadScope.composeStyle(color: Color, key: ThemeKey<TextSpec>, theme: Theme, fontRasterizationSettings: FontRasterizationSettings): TextStyle =
  TextStyle(theme.textSpec(key).toSkTextStyle(density, color), fontRasterizationSettings)
