package fleet.compose.theme.components.combobox

import androidx.compose.animation.core.EaseOutExpo
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import fleet.compose.theme.LocalContentColor
import fleet.compose.theme.components.Icon
import fleet.compose.theme.keys.ThemeKeys

private class ComboBoxButtonChevron(private val isActive: Boolean): @Composable (RowScope)->Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        with(scope) {
            // the chevron is turned upside down while active
            val rotation = animateFloatAsState(
                targetValue = if (isActive) {
                    180f
                } else {
                    0f
                },
                animationSpec = tween(
                    durationMillis = 120,
                    easing = EaseOutExpo
                )
            )
            Icon(
                ThemeKeys.chevronDownIcon,
                colors = mapOf("icon" to LocalContentColor.current),
                rotation = rotation
            )
        }
    }
}

/** The arrow of a combo box whose popup is open: the chevron turned up. */
internal fun RowScope.PopupArrowUp() = ComboBoxButtonChevron(isActive = true).invoke(this)

/** The arrow of a combo box whose popup is closed. */
internal fun RowScope.PopupArrowDown() = ComboBoxButtonChevron(isActive = false).invoke(this)
