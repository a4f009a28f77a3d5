/*
 * Converts Compose colours and rectangles into Skia values with the same channels and edges.
 */
package fleet.compose.theme

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import org.jetbrains.skia.Color4f

fun Color.toSkija(): Color4f = Color4f(red, green, blue, alpha)

fun Rect.toSkija(): org.jetbrains.skia.Rect = org.jetbrains.skia.Rect.makeLTRB(left, top, right, bottom)
