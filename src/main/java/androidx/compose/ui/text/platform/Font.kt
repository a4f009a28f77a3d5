package androidx.compose.ui.text.platform

import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import java.io.File

/** A font file and the weight and style it draws. */
class Font(val file: File, val weight: FontWeight = FontWeight.Normal, val style: FontStyle = FontStyle.Normal)
