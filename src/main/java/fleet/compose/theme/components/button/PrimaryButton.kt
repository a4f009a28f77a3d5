package fleet.compose.theme.components.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import elnovia.ClosureContext
import elnovia.ElnoviaContext

@Composable
fun ElnoviaContext.PrimaryComposeButton(
    onClick: ClosureContext.() -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = PrimaryButtons.shape,
    buttonColors: ButtonColors = with(PrimaryButtons) { buttonColors() },
    borderThickness: Dp? = PrimaryButtons.borderThickness,
    focusOutlineThickness: Dp = PrimaryButtons.focusOutlineThickness,
    minSize: DpSize = PrimaryButtons.minSize,
    contentPadding: PaddingValues = PrimaryButtons.contentPadding,
    content: RowScope.() -> Unit,
) = ComposeButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    shape = shape,
    buttonColors = buttonColors,
    borderThickness = borderThickness,
    minSize = minSize,
    focusOutlineThickness = focusOutlineThickness,
    contentPadding = contentPadding,
    content = { content() },
)

@Composable
fun ElnoviaContext.LargePrimaryComposeButton(
    onClick: ClosureContext.() -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = PrimaryButtons.shape,
    buttonColors: ButtonColors = with(PrimaryButtons) { buttonColors() },
    borderThickness: Dp? = PrimaryButtons.borderThickness,
    focusOutlineThickness: Dp = DangerousButtons.focusOutlineThickness,
    minSize: DpSize = PrimaryButtons.largeMinSize,
    contentPadding: PaddingValues = PrimaryButtons.contentPadding,
    content: RowScope.() -> Unit,
) = PrimaryComposeButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    shape = shape,
    buttonColors = buttonColors,
    focusOutlineThickness = focusOutlineThickness,
    borderThickness = borderThickness,
    minSize = minSize,
    contentPadding = contentPadding,
    content = { content() },
)

@Composable
fun ElnoviaContext.SmallPrimaryComposeButton(
    onClick: ClosureContext.() -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = PrimaryButtons.smallShape,
    buttonColors: ButtonColors = with(PrimaryButtons) { buttonColors() },
    borderThickness: Dp? = PrimaryButtons.borderThickness,
    focusOutlineThickness: Dp = DangerousButtons.focusOutlineThickness,
    minSize: DpSize = PrimaryButtons.smallMinSize,
    contentPadding: PaddingValues = PrimaryButtons.smallContentPadding,
    content: RowScope.() -> Unit,
) = PrimaryComposeButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    shape = shape,
    buttonColors = buttonColors,
    focusOutlineThickness = focusOutlineThickness,
    borderThickness = borderThickness,
    minSize = minSize,
    contentPadding = contentPadding,
    content = { content() },
)
