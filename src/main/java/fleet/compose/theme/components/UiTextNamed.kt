package fleet.compose.theme.components

import androidx.compose.ui.graphics.Color
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import fleet.compose.theme.text.TextSpec

/** [UiText] with its style and colour named as the text input names them. */
fun ElnoviaContext.UiText(text: String, textStyle: ThemeKey<TextSpec>, textColor: Color) = UiText(text, textColor, textStyle)
