package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import elnovia.model.ThemeKey

/**
 * Typed keys for theme values. Each key pairs a dotted name string with the Kotlin type a lookup
 * should yield. Two keys may carry the same name, so the name is not unique across this object.
 */
object ThemeKeys {
    val ThemeName: ThemeKey<String> = ThemeKey("theme.name")
    val ThemeKind: ThemeKey<ThemeKind> = ThemeKey("theme.kind")
    val ThemeVersion: ThemeKey<Int> = ThemeKey("theme.version")
    /**
     * Boolean flag kept beside ThemeVersion in the "theme." group.
     */
    val ThemeWasMigrated: ThemeKey<Boolean> = ThemeKey("theme.was-migrated")

    /**
     * Unlike IconSize below, which is a Dp, the caret width is keyed as a plain Int.
     */
    val CaretWidth: ThemeKey<Int> = ThemeKey("caret.width")

    /**
     * Icon keys hold String values, not images or colors. This group uses the "icons." prefix, and
     * the checkbox keys keep their own suffixes ("checkbox-checked", "checkbox-indeterminate")
     * apart from the property names.
     */
    val CloseIcon: ThemeKey<String> = ThemeKey("icons.close")
    val CloseSmallIcon: ThemeKey<String> = ThemeKey("icons.close-small")
    val ChevronDownIcon: ThemeKey<String> = ThemeKey("icons.chevron-down")
    val ChevronRightIcon: ThemeKey<String> = ThemeKey("icons.chevron-right")
    val LeftIcon: ThemeKey<String> = ThemeKey("icons.arrow-left")
    val RightIcon: ThemeKey<String> = ThemeKey("icons.arrow-right")
    val SearchIcon: ThemeKey<String> = ThemeKey("icons.search")
    val MoreVerticalIcon: ThemeKey<String> = ThemeKey("icons.more-vertical")
    val ExternalLinkIcon: ThemeKey<String> = ThemeKey("icons.external-link")
    val CheckmarkIcon: ThemeKey<String> = ThemeKey("icons.checkbox-checked")
    val PartialCheckmarkIcon: ThemeKey<String> = ThemeKey("icons.checkbox-indeterminate")
    val Sync: ThemeKey<String> = ThemeKey("icons.progress")

    val GnomeYaruMinimize: ThemeKey<String> = ThemeKey("icons.gnome-yaru-minimize")
    val GnomeYaruMaximize: ThemeKey<String> = ThemeKey("icons.gnome-yaru-maximize")
    val GnomeYaruRestore: ThemeKey<String> = ThemeKey("icons.gnome-yaru-restore")
    val GnomeYaruClose: ThemeKey<String> = ThemeKey("icons.gnome-yaru-close")
    val FleetLogo: ThemeKey<String> = ThemeKey("icons.fleet-logo")

    val IconSize: ThemeKey<Dp> = ThemeKey("size.icon")

    val BackgroundPrimary: ThemeKey<Color> = ThemeKey("background.primary")
    val BackgroundSecondary: ThemeKey<Color> = ThemeKey("background.secondary")
    val BackgroundDimmed: ThemeKey<Color> = ThemeKey("background.dimmed")
    val BackgroundError: ThemeKey<Color> = ThemeKey("background.error")
    val BackgroundDisabled: ThemeKey<Color> = ThemeKey("background.disabled")
    val BackgroundWarning: ThemeKey<Color> = ThemeKey("background.warning")

    val TextPrimary: ThemeKey<Color> = ThemeKey("text.primary")
    val TextDimmed: ThemeKey<Color> = ThemeKey("text.dimmed")
    val TextSecondary: ThemeKey<Color> = ThemeKey("text.secondary")
    val TextDisabled: ThemeKey<Color> = ThemeKey("text.disabled")
    val TextError: ThemeKey<Color> = ThemeKey("text.error")
    val TextDangerous: ThemeKey<Color> = ThemeKey("text.dangerous")
    val TextSuccess: ThemeKey<Color> = ThemeKey("text.success")
    val TextWarning: ThemeKey<Color> = ThemeKey("text.warning")

    /**
     * The bare name "border" is also the first segment of "border.focused". FocusOutline uses the
     * unprefixed "focusOutline", while the link variant is "link.focusOutline".
     */
    val Border: ThemeKey<Color> = ThemeKey("border")
    val BorderFocused: ThemeKey<Color> = ThemeKey("border.focused")
    val FocusOutline: ThemeKey<Color> = ThemeKey("focusOutline")

    /**
     * The property names put size first, but the key strings read "shadow.background.<size>".
     */
    val SmallShadow: ThemeKey<Color> = ThemeKey("shadow.background.small")
    val MediumShadow: ThemeKey<Color> = ThemeKey("shadow.background.medium")
    val LargeShadow: ThemeKey<Color> = ThemeKey("shadow.background.large")
    val ShadowBorder: ThemeKey<Color> = ThemeKey("shadow.border")

    val SeparatorDefault: ThemeKey<Color> = ThemeKey("separator.default")
    val SeparatorHovered: ThemeKey<Color> = ThemeKey("separator.hovered")

    val ToastBackground: ThemeKey<Color> = ThemeKey("toast.background")
    val ToastText: ThemeKey<Color> = ThemeKey("toast.text")
    val ToastBorder: ThemeKey<Color> = ThemeKey("toast.border")

    val SearchMatchBackground: ThemeKey<Color> = ThemeKey("search.match.background")
    val SearchMatchText: ThemeKey<Color> = ThemeKey("search.match.text")
    val SearchCounterBackground: ThemeKey<Color> = ThemeKey("search.counter.background")

    val ParameterInfoMatchText: ThemeKey<Color> = ThemeKey("parameterInfo.match.text")
    val CompletionMatchText: ThemeKey<Color> = ThemeKey("completion.match.text")
    val CompletionMatchBackground: ThemeKey<Color> = ThemeKey("completion.match.background")

    val LinkTextDefault: ThemeKey<Color> = ThemeKey("link.text.default")
    val LinkTextDisabled: ThemeKey<Color> = ThemeKey("link.text.disabled")
    val LinkUnderline: ThemeKey<Color> = ThemeKey("link.underline")
    val LinkFocusOutline: ThemeKey<Color> = ThemeKey("link.focusOutline")

    val PopupBackground: ThemeKey<Color> = ThemeKey("popup.background")
    val PopupBorder: ThemeKey<Color> = ThemeKey("popup.border")
    val PopupText: ThemeKey<Color> = ThemeKey("popup.text")
    val PopupCloseIcon: ThemeKey<Color> = ThemeKey("popup.closeIcon")

    val InterlineBackground: ThemeKey<Color> = ThemeKey("editor.interline.block.background")
    val PostlineBackgroundError: ThemeKey<Color> = ThemeKey("editor.postline.background.error")
    val PostlineBackgroundWarning: ThemeKey<Color> = ThemeKey("editor.postline.background.warning")
    val PostlineBackgroundWeakWarning: ThemeKey<Color> =
        ThemeKey("editor.postline.background.weakWarning")
    val PostlineBackgroundInfo: ThemeKey<Color> = ThemeKey("editor.postline.background.info")
    val PostlineBackgroundUnused: ThemeKey<Color> = ThemeKey("editor.postline.background.unused")

    val RenamePostlineBorder: ThemeKey<Color> = ThemeKey("editor.renamePostline.border")
    val RenamePostlineBackground: ThemeKey<Color> = ThemeKey("editor.renamePostline.background")
    val RenamePostlineDescriptionText: ThemeKey<Color> =
        ThemeKey("editor.renamePostline.description.text")
    val RenamePostlineUsagesText: ThemeKey<Color> = ThemeKey("editor.renamePostline.usages.text")

    val EditorBackground: ThemeKey<Color> = ThemeKey("editor.background")
    val EditorText: ThemeKey<Color> = ThemeKey("editor.text")

    /**
     * Uses the very same name string as EditorBackground, "editor.background". Renaming either
     * one, or giving sticky lines their own entry, changes which theme value this key reads.
     */
    val StickyLinesEditorBackground: ThemeKey<Color> = ThemeKey("editor.background")
    val StatusBarBackground: ThemeKey<Color> = ThemeKey("statusBar.background")

    val EditorCaretBackground: ThemeKey<Color> = ThemeKey("editor.caret.background")
    /**
     * Carries the same name as EditorCaretBackground, "editor.caret.background". Block caret text
     * is therefore keyed to the caret background name, and any rename must be made to both lines
     * to keep them paired.
     */
    val EditorBlockCaretText: ThemeKey<Color> = ThemeKey("editor.caret.background")

    val EditorCurrentLineBackgroundFocused: ThemeKey<Color> =
        ThemeKey("editor.currentLine.background.focused")
    val EditorCurrentLineBackgroundDefault: ThemeKey<Color> =
        ThemeKey("editor.currentLine.background.default")
    val EditorLineNumberDefault: ThemeKey<Color> = ThemeKey("editor.lineNumber.default")
    val EditorLineNumberCurrent: ThemeKey<Color> = ThemeKey("editor.lineNumber.current")
    val EditorWhitespaceIndicator: ThemeKey<Color> = ThemeKey("editor.whitespaceIndicator")
    /**
     * Shares the name "editor.whitespaceIndicator" with EditorWhitespaceIndicator, so tab text and
     * whitespace markers are keyed to one theme name. Split them only by giving this key a new
     * string.
     */
    val EditorTabsText: ThemeKey<Color> = ThemeKey("editor.whitespaceIndicator")
    val EditorFoldIndicatorIconDefault: ThemeKey<Color> =
        ThemeKey("editor.foldIndicator.icon.default")
    val EditorFoldIndicatorIconHovered: ThemeKey<Color> =
        ThemeKey("editor.foldIndicator.icon.hovered")
    val EditorFoldIndicatorBackgroundHovered: ThemeKey<Color> =
        ThemeKey("editor.foldIndicator.background.hovered")
    val EditorFoldedMarkText: ThemeKey<Color> = ThemeKey("editor.foldedMark.text")
    val EditorFoldedMarkBackground: ThemeKey<Color> = ThemeKey("editor.foldedMark.background")
}
