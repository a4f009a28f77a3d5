/*
 * Builds toolbar pieces for the Elnovia UI context: a floating row container, icon action buttons
 * and vertical separators in two sizes. FloatingToolbar draws a rounded, bordered strip and lays
 * the caller's content out in a row. ToolbarActionButton and the separators are items that can go
 * in that content. Colors come from theme lookups by ThemeKeys, so they follow the active theme.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.compose.theme.theme

import elnovia.ElnoviaContext
import elnovia.model.ThemeKey
import elnovia.model.Trigger
import elnovia.model.performAction
import elnovia.ui.components.mouseBlocker
import elnovia.ui.withModifier

public @Composable fun ElnoviaContext.ToolbarActionButton(
    tooltipText: String,
    shortcutTrigger: Trigger,
    iconKey: ThemeKey<String>,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // Inside FloatingToolbar's 30dp height cap, these 4dp above and below leave at most 22dp for
    // the button itself.
    withModifier(modifier.padding(vertical = 4.dp)) {
        withTooltip(
            text = tooltipText,
            shortcut = shortcutTrigger
        ) {
            // The click passes the same trigger that the tooltip shows as its shortcut, so the
            // button and the shortcut start the same action.
            GhostButton(
                iconKey = iconKey,
                enabled = enabled,
                onClick = {
                    performAction(actionContext, shortcutTrigger)
                }
            )
        }
    }
}

@Composable
public fun ElnoviaContext.FloatingToolbar(
    content: @Composable ElnoviaContext.() -> Unit,
) {
    // The surface comes before the padding, so its background and border also cover the 4dp side
    // insets; content taller than 30dp is capped.
    Row(
        modifier = Modifier
            .surface(
                color = theme[ThemeKeys.popupBackground],
                border = Thickness.regular,
                borderColor = theme[ThemeKeys.border],
                shape = RoundedCornerShape(4.dp),
            )
            .padding(horizontal = 4.dp)
            .heightIn(max = 30.dp)
            .mouseBlocker(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        content(this)
    }
}


@Composable
public fun ElnoviaContext.DefaultToolbarSeparator() {
    // The line is 1dp wide, and the padding of 4dp on each side makes the separator 9dp wide and
    // 16dp tall.
    Box(Modifier.padding(horizontal = 4.dp)) {
        Spacer(
            Modifier
                .height(16.dp)
                .width(1.dp)
                .background(theme[ThemeKeys.separatorDefault])
        )
    }
}

@Composable
public fun ElnoviaContext.LargeToolbarSeparator() {
    // This is the same as the default separator, but with 6dp on each side it is 13dp wide and
    // 20dp tall.
    Box(Modifier.padding(horizontal = 6.dp)) {
        Spacer(
            Modifier
                .height(20.dp)
                .width(1.dp)
                .background(theme[ThemeKeys.separatorDefault])
        )
    }
}
