package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.theme.Analytics
import fleet.compose.theme.Analytics.ComponentType
import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.ui.core.accessibleButton
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls

/** A button that opens a menu with actions */
@Composable
fun ElnoviaContext.MenuButton(
    text: String,
    style: ButtonStyle = buttonStyle(),
    enabled: Boolean = true,
    menuActions: List<MenuItem>,
) {
    val modifier = Modifier.borderAndBackground(style, enabled)
    SimpleMenuButton(text, style, enabled, menuActions, modifier)
}

@Composable
private fun ElnoviaContext.PrimarySplitButton(
    text: String,
    enabled: Boolean,
    analyticsMetadata: Analytics.Metadata = Analytics.Metadata(ComponentType.SplitButton),
    menuActions: List<MenuItem>,
    popupExclusivityGroupId: Int = 0,
    onClick: HandlerScope.() -> Unit,
) = SplitButton(
    text = text,
    enabled = enabled,
    analyticsMetadata = analyticsMetadata,
    menuActions = menuActions,
    style = PrimarySplitButtonStyle(),
    popupExclusivityGroupId = popupExclusivityGroupId,
    onClick = onClick,
)
