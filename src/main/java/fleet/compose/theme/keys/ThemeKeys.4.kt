package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey

/**
 * Color theme keys, grouped by component.
 */
object ThemeKeys {
    // Primary button colors
    val primaryButtonTextDefault: ThemeKey<Color> = ThemeKey("button.primary.text.default")
    /**
     * The Kotlin property name and the string are independent. Renaming the property keeps the
     * string, while editing the string changes the name this key carries in every theme that uses
     * it.
     */
    val primaryButtonTextHovered: ThemeKey<Color> = ThemeKey("button.primary.text.hovered")
    val primaryButtonTextPressed: ThemeKey<Color> = ThemeKey("button.primary.text.pressed")
    val primaryButtonTextDisabled: ThemeKey<Color> = ThemeKey("button.primary.text.disabled")
    val primaryButtonBorderDefault: ThemeKey<Color> = ThemeKey("button.primary.border.default")
    val primaryButtonBorderHovered: ThemeKey<Color> = ThemeKey("button.primary.border.hovered")
    val primaryButtonBorderPressed: ThemeKey<Color> = ThemeKey("button.primary.border.pressed")
    val primaryButtonBorderDisabled: ThemeKey<Color> = ThemeKey("button.primary.border.disabled")
    val primaryButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.primary.background.default")
    val primaryButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("button.primary.background.hovered")
    val primaryButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("button.primary.background.pressed")
    val primaryButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.primary.background.disabled")
    /**
     * Each variant has two focus keys, focusOutline and focusBorder, and neither string is nested
     * under a state segment.
     */
    val primaryButtonFocusOutline: ThemeKey<Color> = ThemeKey("button.primary.focusOutline")
    val primaryButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.primary.focusBorder")
    /**
     * Separators have only default and disabled states. There is no hovered or pressed separator
     * key for any variant.
     */
    val primaryButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.primary.separator.default")
    val primaryButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.primary.separator.disabled")
    /**
     * The split focus border is a separate key from "button.primary.focusBorder", so changing one
     * leaves the other as it was.
     */
    val primaryButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.primary.split.focusBorder")

    // Pill button colors
    val pillButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("pillButton.background.default")
    /**
     * These keys sit under "pillButton", not under "button.pill", so a search by the "button."
     * prefix will not find them.
     */
    val pillButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("pillButton.background.hovered")
    val pillButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("pillButton.background.pressed")
    val pillButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("pillButton.background.disabled")
    val pillButtonBorderDefault: ThemeKey<Color> = ThemeKey("pillButton.border.default")
    val pillButtonBorderHovered: ThemeKey<Color> = ThemeKey("pillButton.border.hovered")
    val pillButtonBorderPressed: ThemeKey<Color> = ThemeKey("pillButton.border.pressed")
    val pillButtonBorderDisabled: ThemeKey<Color> = ThemeKey("pillButton.border.disabled")
    val pillButtonTextDefault: ThemeKey<Color> = ThemeKey("pillButton.text.default")
    /**
     * In the pill group the disabled text key comes before hovered and pressed. The string
     * segments still follow the same "text.<state>" pattern as the other groups.
     */
    val pillButtonTextDisabled: ThemeKey<Color> = ThemeKey("pillButton.text.disabled")
    val pillButtonTextHovered: ThemeKey<Color> = ThemeKey("pillButton.text.hovered")
    val pillButtonTextPressed: ThemeKey<Color> = ThemeKey("pillButton.text.pressed")
    val pillButtonFocusOutline: ThemeKey<Color> = ThemeKey("pillButton.focusOutline")
    val pillButtonFocusBorder: ThemeKey<Color> = ThemeKey("pillButton.focusBorder")

    // Positive button colors
    val positiveButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.positive.background.default")
    val positiveButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("button.positive.background.hovered")
    val positiveButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("button.positive.background.pressed")
    val positiveButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.positive.background.disabled")
    val positiveButtonBorderDefault: ThemeKey<Color> = ThemeKey("button.positive.border.default")
    val positiveButtonBorderHovered: ThemeKey<Color> = ThemeKey("button.positive.border.hovered")
    val positiveButtonBorderPressed: ThemeKey<Color> = ThemeKey("button.positive.border.pressed")
    val positiveButtonBorderDisabled: ThemeKey<Color> = ThemeKey("button.positive.border.disabled")
    val positiveButtonTextDefault: ThemeKey<Color> = ThemeKey("button.positive.text.default")
    val positiveButtonTextHovered: ThemeKey<Color> = ThemeKey("button.positive.text.hovered")
    val positiveButtonTextPressed: ThemeKey<Color> = ThemeKey("button.positive.text.pressed")
    val positiveButtonTextDisabled: ThemeKey<Color> = ThemeKey("button.positive.text.disabled")
    val positiveButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.positive.separator.default")
    val positiveButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.positive.separator.disabled")
    val positiveButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.positive.split.focusBorder")
    val positiveButtonFocusOutline: ThemeKey<Color> = ThemeKey("button.positive.focusOutline")
    val positiveButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.positive.focusBorder")

    // Warning button colors
    val warningButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.warning.background.default")
    val warningButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("button.warning.background.hovered")
    val warningButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("button.warning.background.pressed")
    val warningButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.warning.background.disabled")
    val warningButtonBorderDefault: ThemeKey<Color> = ThemeKey("button.warning.border.default")
    val warningButtonBorderHovered: ThemeKey<Color> = ThemeKey("button.warning.border.hovered")
    val warningButtonBorderPressed: ThemeKey<Color> = ThemeKey("button.warning.border.pressed")
    val warningButtonBorderDisabled: ThemeKey<Color> = ThemeKey("button.warning.border.disabled")
    val warningButtonTextDefault: ThemeKey<Color> = ThemeKey("button.warning.text.default")
    val warningButtonTextHovered: ThemeKey<Color> = ThemeKey("button.warning.text.hovered")
    val warningButtonTextPressed: ThemeKey<Color> = ThemeKey("button.warning.text.pressed")
    val warningButtonTextDisabled: ThemeKey<Color> = ThemeKey("button.warning.text.disabled")
    val warningButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.warning.separator.default")
    val warningButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.warning.separator.disabled")
    val warningButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.warning.split.focusBorder")
    val warningButtonFocusOutline: ThemeKey<Color> = ThemeKey("button.warning.focusOutline")
    val warningButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.warning.focusBorder")

    // Survey button colors
    val surveyButtonFocusOutline: ThemeKey<Color> = ThemeKey("survey.button.focusOutline")
    /**
     * Survey keys are rooted at "survey.button" rather than "button.survey". They cover only the
     * default and hovered states, with no pressed or disabled keys.
     */
    val surveyButtonFocusBorder: ThemeKey<Color> = ThemeKey("survey.button.focusBorder")
    val surveyButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("survey.button.background.default")
    val surveyButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("survey.button.background.hovered")
    val surveyButtonBorderDefault: ThemeKey<Color> = ThemeKey("survey.button.border.default")
    val surveyButtonBorderHovered: ThemeKey<Color> = ThemeKey("survey.button.border.hovered")
    val surveyButtonTextDefault: ThemeKey<Color> = ThemeKey("survey.button.text.default")
    val surveyButtonTextHovered: ThemeKey<Color> = ThemeKey("survey.button.text.hovered")

    // Dangerous button colors
    val dangerousButtonFocusOutline: ThemeKey<Color> = ThemeKey("button.dangerous.focusOutline")
    /**
     * The dangerous variant defines only focus and separator keys here. It has no background,
     * border or text keys of its own.
     */
    val dangerousButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.dangerous.focusBorder")
    val dangerousButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.dangerous.separator.default")
    private val dangerousButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.dangerous.separator.disabled")

}
