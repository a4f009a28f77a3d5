package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import fleet.compose.theme.Analytics
import fleet.compose.theme.ai.AiSplitButtonStyle
import elnovia.ElnoviaContext
import elnovia.ui.components.rememberPopupExclusivityGroupId
import elnovia.ui.events.HandlerScope


@Composable
private inline fun ElnoviaContext.SecondarySplitButton(
   text: String,
   enabled: Boolean = true,
   analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
         Analytics.ComponentType.Button, null
   ),
   menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
   noinline onClick: HandlerScope.() -> Unit
) {
   SplitButton(
         text = text,
         enabled = enabled,
         analyticsMetadata = analyticsMetadata,
         menuActions = menuActions,
         style = SecondarySplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
         onClick = onClick
   )
}

@Composable
private inline fun ElnoviaContext.DangerousSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
   ) {
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = DangerousSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
   }

/**
 * A split button in a warning state.
 *
 * @param text The text displayed on the button.
 * @param enabled Determines if the button is enabled or disabled.
 * @param analyticsMetadata Metadata used for analytics.
 * @param onClick The callback to be invoked when the button is clicked.
 */
@Composable
private inline fun ElnoviaContext.WarningSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
) {
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = WarningSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
}

/**
 * A split button in a positive state.
 *
 * @param text The text displayed on the button.
 * @param enabled Determines if the button is enabled or disabled.
 * @param analyticsMetadata Metadata used for analytics.
 * @param onClick The callback to be invoked when the button is clicked.
 */
@Composable
private inline fun ElnoviaContext.PositiveSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
) {
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = PositiveSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
}

/**
 * A split button in the AI style.
 *
 * @param text The text displayed on the button.
 * @param enabled Shows if button is enabled or disabled
 * @param analyticsMetadata Analytics metadata of button
 * @param onClick to be invoked when button is clicked
 */
@Composable
private inline fun ElnoviaContext.AiSplitButton(
      text: String,
      enabled: Boolean = true,
      analyticsMetadata: Analytics.Metadata = Analytics.Metadata(
            Analytics.ComponentType.Button, null
      ),
      menuActions: List<MenuItem>,
   popupExclusivityGroupId: Int = rememberPopupExclusivityGroupId(),
      noinline onClick: HandlerScope.() -> Unit
) {
      SplitButton(
            text = text,
            enabled = enabled,
            analyticsMetadata = analyticsMetadata,
            menuActions = menuActions,
            style = AiSplitButtonStyle(),
         popupExclusivityGroupId = popupExclusivityGroupId,
            onClick = onClick
      )
}
