package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import elnovia.ElnoviaContext

/** A full-width line of [thickness] in [color]. */
@Composable
fun ElnoviaContext.horizontalSeparator(
  modifier: Modifier = Modifier,
  thickness: Dp = Thickness.thin,
  color: Color = theme[ThemeKeys.border],
) = Spacer(modifier.fillMaxWidth().height(thickness).background(color))
