package fleet.compose.theme.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.DpSize
import fleet.compose.foundation.contextActions
import fleet.compose.theme.surface
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.TextSpec
import elnovia.ElnoviaContext
import elnovia.model.Action
import elnovia.model.ActionPresentation
import elnovia.model.CommonTrigger
import elnovia.model.Propagate
import elnovia.model.ThemeKey
import elnovia.ui.events.HandlerScope
import org.jetbrains.annotations.Nls

@Composable
fun ElnoviaContext.SimpleButtonContent(
  @Nls(capitalization = Nls.Capitalization.Title)
  text: String? = null,
  textStyle: ThemeKey<TextSpec>,
  fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
  iconKey: ThemeKey<String>? = null,
  iconSide: IconSide = IconSide.Left,
  hintText: String?,
  iconSize: DpSize?,
  alignment: Alignment = Alignment.Center,
  iconPalette: Map<String, Color>? = null,
  textColor: Color,
  hintTextColor: Color,
) {
  val colorPalette = iconPalette ?: mapOf("icon" to textColor)

  Box(alignment = alignment) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      // Emit icon if present
      val iconContent: (ElnoviaContext.() -> Unit)? = iconKey?.let { key ->
        {
          Icon(
            themeKey = key,
            size = iconSize,
            colorPalette = colorPalette
          )
        }
      }

      if (iconSide == IconSide.Left) iconContent?.invoke(this)

      if (text != null) {
        Text(
          text = AnnotatedString(text).colored(textColor),
          style = textStyle.value(), fontFeatures = fontFeatures
        )
      }

      if (hintText != null) {
        Text(
          text = AnnotatedString(hintText).colored(hintTextColor),
          style = textStyle.value(), fontFeatures = fontFeatures
        )
      }

      if (iconSide == IconSide.Right) iconContent?.invoke(this)
    }
  }
}

@Composable
internal fun Modifier.buttonDecoration(
  decorations: ButtonDecorations,
  focusState: FocusState?,
  colors: Colors,
): Modifier =
  letIf(decorations.focusRing) {
    it.focusRing(
      isFocused = focusState?.isFocused ?: false,
      shape = decorations.shape,
      color = colors.focusRing
    )
  }.run {
    sizeIn(
      minWidth = decorations.minWidth,
      minHeight = decorations.height,
      maxHeight = decorations.height
    )
  }.run {
    decorations.borderThickness?.let {
      surface(
        color = colors.background,
        border = BorderStroke(it, colors.border),
        shape = decorations.shape
      )
    } ?: this@run
  }.padding(
    horizontal = decorations.horizontalPadding,
    vertical = decorations.verticalPadding
  )

fun Modifier.buttonActivationAction(enabled: Boolean, onClick: HandlerScope.() -> Unit): Modifier {
  return contextActions(
    Action(
      ButtonActionIds.Activation.id,
      presentation = ActionPresentation(
        name = "Button Activation",
        enabled = enabled
      ),
      triggers = setOf(CommonTrigger.Confirm, CommonTrigger.Select)
    ) { actionContext ->
      HandlerScope(actionContext).onClick()
      Propagate.STOP
    }
  )
}
