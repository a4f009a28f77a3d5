package fleet.compose.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import fleet.compose.foundation.nonFocusable
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.Analytics
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.analytics
import fleet.compose.theme.testData
import elnovia.ElnoviaContext
import elnovia.model.Action
import elnovia.model.ActionPresentation
import elnovia.model.CommonTrigger
import elnovia.ui.core.boundary
import elnovia.ui.events.HandlerScope
import elnovia.ui.withModifier

/**
 * Sets up a button inside its own boundary: its activation action, its hover, press and
 * focus state and its pointer handling, then builds the button content from that state.
 */
@Composable
public fun ElnoviaContext.buttonInteractivity(
    onClick: HandlerScope.() -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    analyticsMetadata: Analytics.Metadata,
    buttonBuilder: ElnoviaContext.(ButtonState, FocusState?) -> Unit,
) {
    boundary {
        val analytics = this.analytics
        val buttonActivationContextAction = Action(
            ButtonActionIds.Activation.id,
            presentation = ActionPresentation(
                enabled = enabled,
                title = "Button Activation",
            ),
            triggers = setOf(CommonTrigger.Confirm, CommonTrigger.Select),
        ) {
            onClick()
        }
        val actionContextCollector = remember { ActionContextCollector() }
        val isHoveredDelegate = remember { mutableStateOf(false) }
        val isPressedDelegate = remember { mutableStateOf(false) }
        val focusStateDelegate = remember { mutableStateOf<FocusState?>(null) }
        val base = modifier
        val modifier = (if (enabled) {
            base.onFocusChanged { focus ->
                focusStateDelegate.value = focus
            }.focusTarget()
        } else {
            base.nonFocusable()
        })
            .actionContextCollector(actionContextCollector)
            .onPointerEvent(PointerEventType.Enter) {
                isHoveredDelegate.value = true
            }.onPointerEvent(PointerEventType.Move) {
                isHoveredDelegate.value = true
            }.onPointerEvent(PointerEventType.Exit) {
                isHoveredDelegate.value = false
            }.onPointerEvent(PointerEventType.Press) {
                if (!enabled) return@onPointerEvent
                if (isHoveredDelegate.value) {
                    isPressedDelegate.value = true
                }
            }
            .overrideContextActions(buttonActivationContextAction)
            .onPointerEvent(PointerEventType.Release) {
                isPressedDelegate.value = false
                if (!enabled) return@onPointerEvent
                if (isHoveredDelegate.value) {
                    actionContextCollector.unicastAction(buttonActivationContextAction, UnicastContext(mapOf()))
                    analytics.count(analyticsMetadata)
                }
            }.testData(
                ButtonTestKeys.buttonAction,
                buttonActivationContextAction
            )
            .testData(
                ButtonTestKeys.appeared,
                Unit
            )
        withModifier(modifier) {
            buttonBuilder(
                ButtonState(
                    enabled = enabled,
                    isHovered = isHoveredDelegate.value,
                    isPressed = isPressedDelegate.value,
                    isFocused = focusStateDelegate.value?.isFocused ?: false
                ),
                focusStateDelegate.value
            )
        }
    }
}
