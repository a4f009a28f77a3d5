package fleet.compose.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import elnovia.ReadScope
import elnovia.model.Theme

/** The current theme. */
val ReadScope.theme: Theme get() = getCurrent(LocalTheme)

@JvmName("getThemeOf")
fun ReadScope.getTheme(): Theme = theme

/** The current density. */
val ReadScope.density: Density get() = getCurrent(LocalDensity)

@JvmName("getDensityOf")
fun ReadScope.getDensity(): Density = density

/** Where components report their use. */
val ReadScope.analytics: Analytics get() = getCurrent(LocalAnalytics)

/** Fills the shape with [color] and draws a [border]-wide outline of [borderColor] inside it; content is clipped to the shape. */
fun Modifier.surface(color: Color = Color.Transparent, border: Dp = Dp.Hairline, borderColor: Color = Color.Transparent, shape: Shape = RectangleShape): Modifier =
  surface(color, BorderStroke(border, borderColor), shape)

// `unused` keeps this spelling apart from the one above.
fun Modifier.surface(background: Color, borderWeight: Dp, borderColor: Color, shape: Shape = RectangleShape, unused: Unit = Unit): Modifier =
  surface(background, borderWeight, borderColor, shape)

fun Modifier.surface(color: Color, border: BorderStroke, shape: Shape = RectangleShape): Modifier =
  clip(shape).background(color, shape).let { if (border.width > Dp.Hairline) it.border(border, shape) else it }

/** A typed name for a value a node exposes to tests. */
data class TestDataKey<T>(val name: String)

/** Attaches [value] under [key] to the content, for tests to find. */
fun <T> Modifier.testData(key: TestDataKey<T>, value: T): Modifier = this then TestData(key, value)

private data class TestData<T>(val key: TestDataKey<T>, val value: T) : Modifier.Element
