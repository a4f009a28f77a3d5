/*
 * Draws an endlessly rotating indicator. The first overload tints the theme's sync icon with a
 * color and passes it to the second overload as its body. The second overload owns an infinite
 * transition that turns an angle from 0 to 360 degrees, then hands that angle as a State to the
 * caller's body inside a Box.
 */
package fleet.compose.theme.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.noriaAnimateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import elnovia.ElnoviaContext
import elnovia.ui.core.boundary

@Composable
fun ElnoviaContext.Spinner(
    color: Color = getTheme()[ThemeKeys.textPrimary],
    modifier: Modifier = Modifier
) {
    Spinner(modifier) { rotation ->
        Icon(
            icon = ThemeKeys.sync,
            palette = mapOf("icon" to color),
            rotation = rotation
        )
    }
}

@Composable
fun ElnoviaContext.Spinner(
    modifier: Modifier = Modifier,
    durationInMillis: Int = 1000,
    body: @Composable BoxScope.(State<Float>) -> Unit
) {
    boundary {
        // The transition is remembered, so recomposition keeps the running animation instead of
        // starting a new one at 0.
        val transition = rememberInfiniteTransition()
        // Full turn, restarted linearly every durationInMillis
        val rotation = transition.noriaAnimateFloat(
            0f,
            360f,
            infiniteRepeatable(tween(durationInMillis, easing = LinearEasing), RepeatMode.Restart)
        )
        // propagateMinConstraints hands the Box's minimum size on to the body, so the icon is at
        // least as large as the modifier forces the Box to be.
        Box(modifier, propagateMinConstraints = true) {
            body(rotation)
        }
    }
}
