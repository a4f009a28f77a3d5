package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey

/**
 * Color keys whose only input is the dotted string given to ThemeKey. The property name is just
 * how callers reach a key, and two properties given the same string would carry the same id.
 */
object ThemeKeys {
    /**
     * Uses the same "on.focusOutline" suffix as the ghost button key, under the toggleButton
     * prefix.
     */
    val ToggleButtonOnFocusOutline: ThemeKey<Color> = ThemeKey("toggleButton.on.focusOutline")

    val BannerText: ThemeKey<Color> = ThemeKey("banner.text")

    val BannerBackgroundPrimary: ThemeKey<Color> = ThemeKey("banner.background.primary")

    val BannerBackgroundDangerous: ThemeKey<Color> = ThemeKey("banner.background.dangerous")

    val BannerBackgroundWarning: ThemeKey<Color> = ThemeKey("banner.background.warning")

    val BannerBackgroundPositive: ThemeKey<Color> = ThemeKey("banner.background.positive")

    val BannerBackgroundAi: ThemeKey<Color> = ThemeKey("banner.background.ai")

    val BannerBackgroundInfo: ThemeKey<Color> = ThemeKey("banner.background.info")

    val BannerBorderPrimary: ThemeKey<Color> = ThemeKey("banner.border.primary")

    val BannerBorderDangerous: ThemeKey<Color> = ThemeKey("banner.border.dangerous")

    val BannerBorderWarning: ThemeKey<Color> = ThemeKey("banner.border.warning")

    val BannerBorderPositive: ThemeKey<Color> = ThemeKey("banner.border.positive")

    val BannerBorderAi: ThemeKey<Color> = ThemeKey("banner.border.ai")

    val BannerBorderInfo: ThemeKey<Color> = ThemeKey("banner.border.info")

    /**
     * This id uses "error" where the banner background and border keys above use "dangerous". It
     * does not pair with those keys by name and must be spelled exactly as written.
     */
    val BannerSecondaryBackgroundError: ThemeKey<Color> = ThemeKey("banner.secondary.background.error")

    /**
     * The ghost button "on" keys form a grid: background, text and border, each in default,
     * hovered, pressed and disabled states, then focusBorder and focusOutline.
     */
    val GhostButtonOnBackgroundDefault: ThemeKey<Color> = ThemeKey("ghostButton.on.background.default")

    val GhostButtonOnBackgroundHovered: ThemeKey<Color> = ThemeKey("ghostButton.on.background.hovered")

    val GhostButtonOnBackgroundPressed: ThemeKey<Color> = ThemeKey("ghostButton.on.background.pressed")

    val GhostButtonOnBackgroundDisabled: ThemeKey<Color> = ThemeKey("ghostButton.on.background.disabled")

    val GhostButtonOnTextDefault: ThemeKey<Color> = ThemeKey("ghostButton.on.text.default")

    val GhostButtonOnTextHovered: ThemeKey<Color> = ThemeKey("ghostButton.on.text.hovered")

    val GhostButtonOnTextPressed: ThemeKey<Color> = ThemeKey("ghostButton.on.text.pressed")

    val GhostButtonOnTextDisabled: ThemeKey<Color> = ThemeKey("ghostButton.on.text.disabled")

    val GhostButtonOnBorderDefault: ThemeKey<Color> = ThemeKey("ghostButton.on.border.default")

    val GhostButtonOnBorderHovered: ThemeKey<Color> = ThemeKey("ghostButton.on.border.hovered")

    val GhostButtonOnBorderPressed: ThemeKey<Color> = ThemeKey("ghostButton.on.border.pressed")

    val GhostButtonOnBorderDisabled: ThemeKey<Color> = ThemeKey("ghostButton.on.border.disabled")

    val GhostButtonOnFocusBorder: ThemeKey<Color> = ThemeKey("ghostButton.on.focusBorder")

    val GhostButtonOnFocusOutline: ThemeKey<Color> = ThemeKey("ghostButton.on.focusOutline")

    /**
     * Mirrors the "on" block in the same order under the "off" segment. Keep the two blocks
     * parallel when adding or renaming a state.
     */
    val GhostButtonOffBackgroundDefault: ThemeKey<Color> = ThemeKey("ghostButton.off.background.default")

    val GhostButtonOffBackgroundHovered: ThemeKey<Color> = ThemeKey("ghostButton.off.background.hovered")

    val GhostButtonOffBackgroundPressed: ThemeKey<Color> = ThemeKey("ghostButton.off.background.pressed")

    val GhostButtonOffBackgroundDisabled: ThemeKey<Color> = ThemeKey("ghostButton.off.background.disabled")

    val GhostButtonOffTextDefault: ThemeKey<Color> = ThemeKey("ghostButton.off.text.default")

    val GhostButtonOffTextHovered: ThemeKey<Color> = ThemeKey("ghostButton.off.text.hovered")

    val GhostButtonOffTextPressed: ThemeKey<Color> = ThemeKey("ghostButton.off.text.pressed")

    val GhostButtonOffTextDisabled: ThemeKey<Color> = ThemeKey("ghostButton.off.text.disabled")

    val GhostButtonOffBorderDefault: ThemeKey<Color> = ThemeKey("ghostButton.off.border.default")

    val GhostButtonOffBorderHovered: ThemeKey<Color> = ThemeKey("ghostButton.off.border.hovered")

    val GhostButtonOffBorderPressed: ThemeKey<Color> = ThemeKey("ghostButton.off.border.pressed")

    val GhostButtonOffBorderDisabled: ThemeKey<Color> = ThemeKey("ghostButton.off.border.disabled")

    val GhostButtonOffFocusBorder: ThemeKey<Color> = ThemeKey("ghostButton.off.focusBorder")

    val GhostButtonOffFocusOutline: ThemeKey<Color> = ThemeKey("ghostButton.off.focusOutline")

    val TooltipTextPrimary: ThemeKey<Color> = ThemeKey("tooltip.text.primary")

    val TooltipTextSecondary: ThemeKey<Color> = ThemeKey("tooltip.text.secondary")

    val TooltipTextTertiary: ThemeKey<Color> = ThemeKey("tooltip.text.tertiary")

    val TooltipBackground: ThemeKey<Color> = ThemeKey("tooltip.background")

    val TooltipBorder: ThemeKey<Color> = ThemeKey("tooltip.border")

    /**
     * Error counterparts of the tooltip text, background and border keys, nested under
     * "tooltip.error".
     */
    val TooltipErrorText: ThemeKey<Color> = ThemeKey("tooltip.error.text")

    val TooltipErrorBackground: ThemeKey<Color> = ThemeKey("tooltip.error.background")

    val TooltipErrorBorder: ThemeKey<Color> = ThemeKey("tooltip.error.border")

    /**
     * Sixteen background keys: the eight base ANSI colours, then their Bright variants in the same
     * order, all under the "terminal.ansiColors.background" prefix.
     */
    val TerminalAnsiBackgroundBlack: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBlack")

    val TerminalAnsiBackgroundRed: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiRed")

    val TerminalAnsiBackgroundGreen: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiGreen")

    val TerminalAnsiBackgroundYellow: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiYellow")

    val TerminalAnsiBackgroundBlue: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBlue")

    val TerminalAnsiBackgroundMagenta: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiMagenta")

    val TerminalAnsiBackgroundCyan: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiCyan")

    val TerminalAnsiBackgroundWhite: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiWhite")

    val TerminalAnsiBackgroundBrightBlack: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightBlack")

    val TerminalAnsiBackgroundBrightRed: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightRed")

    val TerminalAnsiBackgroundBrightGreen: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightGreen")

    val TerminalAnsiBackgroundBrightYellow: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightYellow")

    val TerminalAnsiBackgroundBrightBlue: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightBlue")

    val TerminalAnsiBackgroundBrightMagenta: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightMagenta")

    val TerminalAnsiBackgroundBrightCyan: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightCyan")

    val TerminalAnsiBackgroundBrightWhite: ThemeKey<Color> = ThemeKey("terminal.ansiColors.background.ansiBrightWhite")

    /**
     * The Kotlin names say Text, but these ids use the "foreground" segment under
     * terminal.ansiColors. Only the string is passed to ThemeKey, so a rename of the property
     * leaves the id unchanged, while editing the string changes which entry is keyed.
     */
    val TerminalAnsiTextBlack: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiBlack")

    val TerminalAnsiTextRed: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiRed")

    val TerminalAnsiTextGreen: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiGreen")

    val TerminalAnsiTextYellow: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiYellow")

    val TerminalAnsiTextBlue: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiBlue")

    val TerminalAnsiTextMagenta: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiMagenta")

    val TerminalAnsiTextCyan: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiCyan")
}
