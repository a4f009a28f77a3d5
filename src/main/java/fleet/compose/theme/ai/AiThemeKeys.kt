/*
 * Declares the theme keys naming every colour of the AI button and of its recipe variant, each
 * typed to Color and carrying a dotted name. The name segments follow part then state.
 */
package fleet.compose.theme.ai

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey

/** Colours of the AI button and of the AI recipe button. */
object AiThemeKeys {
    /**
     * Background, text and border each have a default, hovered, pressed and disabled key, one for
     * each ButtonState.
     */
    val aiButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.ai.background.default")
    val aiButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("button.ai.background.hovered")
    val aiButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("button.ai.background.pressed")
    val aiButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.ai.background.disabled")
    val aiButtonTextDefault: ThemeKey<Color> = ThemeKey("button.ai.text.default")
    val aiButtonTextHovered: ThemeKey<Color> = ThemeKey("button.ai.text.hovered")
    val aiButtonTextPressed: ThemeKey<Color> = ThemeKey("button.ai.text.pressed")
    val aiButtonTextDisabled: ThemeKey<Color> = ThemeKey("button.ai.text.disabled")
    val aiButtonBorderDefault: ThemeKey<Color> = ThemeKey("button.ai.border.default")
    val aiButtonBorderHovered: ThemeKey<Color> = ThemeKey("button.ai.border.hovered")
    val aiButtonBorderPressed: ThemeKey<Color> = ThemeKey("button.ai.border.pressed")
    val aiButtonBorderDisabled: ThemeKey<Color> = ThemeKey("button.ai.border.disabled")
    /**
     * The button has two focus keys, one for its border and one for the ring.
     */
    val aiButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.ai.focusBorder")
    val aiButtonFocusRing: ThemeKey<Color> = ThemeKey("button.ai.focusRing")
    /**
     * Separator keys come only as default and disabled, as a ButtonColors separator does.
     */
    val aiButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.ai.separator.default")
    val aiButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.ai.separator.disabled")
    /**
     * The split focus border key has no recipe counterpart.
     */
    val aiButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.ai.split.focusBorder")

    /**
     * Recipe keys repeat the background, text and border parts and states under a recipe segment
     * of the name. The recipe has no separator or split keys.
     */
    val aiButtonRecipeBackgroundDefault: ThemeKey<Color> = ThemeKey("button.ai.recipe.background.default")
    val aiButtonRecipeBackgroundHovered: ThemeKey<Color> = ThemeKey("button.ai.recipe.background.hovered")
    val aiButtonRecipeBackgroundPressed: ThemeKey<Color> = ThemeKey("button.ai.recipe.background.pressed")
    val aiButtonRecipeBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.ai.recipe.background.disabled")
    val aiButtonRecipeTextDefault: ThemeKey<Color> = ThemeKey("button.ai.recipe.text.default")
    val aiButtonRecipeTextHovered: ThemeKey<Color> = ThemeKey("button.ai.recipe.text.hovered")
    val aiButtonRecipeTextPressed: ThemeKey<Color> = ThemeKey("button.ai.recipe.text.pressed")
    val aiButtonRecipeTextDisabled: ThemeKey<Color> = ThemeKey("button.ai.recipe.text.disabled")
    val aiButtonRecipeBorderDefault: ThemeKey<Color> = ThemeKey("button.ai.recipe.border.default")
    val aiButtonRecipeBorderHovered: ThemeKey<Color> = ThemeKey("button.ai.recipe.border.hovered")
    val aiButtonRecipeBorderPressed: ThemeKey<Color> = ThemeKey("button.ai.recipe.border.pressed")
    val aiButtonRecipeBorderDisabled: ThemeKey<Color> = ThemeKey("button.ai.recipe.border.disabled")
    val aiButtonRecipeFocusBorder: ThemeKey<Color> = ThemeKey("button.ai.recipe.focusBorder")
    /**
     * The recipe's second focus key is an outline where the plain button has a ring.
     */
    val aiButtonRecipeFocusOutline: ThemeKey<Color> = ThemeKey("button.ai.recipe.focusOutline")
}
