/*
 * Declares the typed keys that name every entry of a UI theme. Each key pairs a dotted string
 * path, such as "editor.caret.background", with a type argument that states what kind of value the
 * entry holds: Color, Dp, Int, Boolean, String, TextSpec or the theme-kind type. Most keys are
 * public members of one singleton object and are built once, when that object is first touched. A
 * later group sits as private file-level values after the object and is reached only through
 * computed getters inside it. A final block repeats many PascalCase keys under camelCase names,
 * with renamed JVM getters so the two spellings can coexist in one class.
 */
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import fleet.compose.theme.text.TextSpec
import elnovia.model.ThemeKey

/**
 * As a Kotlin object, ThemeKeys has exactly one instance, and its properties are initialized in
 * the order they appear, on first access to any member. The camelCase alias block near the end
 * relies on that order: each alias copies a reference that was assigned earlier in the body. The
 * PascalCase target therefore already holds its key when the alias is set.
 */
object ThemeKeys {
    /**
     * The four theme metadata keys come first and carry no colors. The name is a String, the kind
     * is typed by the theme-kind type, the version is an Int and the migration marker is a
     * Boolean. All four share the "theme." path prefix, so they stay apart from component entries
     * such as "tab." or "editor.".
     */
    val ThemeName: ThemeKey<String> = ThemeKey("theme.name")
    val ThemeKind: ThemeKey<ThemeKind> = ThemeKey("theme.kind")
    /**
     * The version is typed as a plain Int. This object only names the entry: nothing here reads,
     * compares or increments it, and no default value is attached to the key.
     */
    val ThemeVersion: ThemeKey<Int> = ThemeKey("theme.version")
    /**
     * The path uses a hyphen, "theme.was-migrated", where most other multi-word segments in this
     * object use camelCase such as "weakWarning" or "focusOutline". Match that spelling exactly
     * when writing theme data for this key.
     */
    val ThemeWasMigrated: ThemeKey<Boolean> = ThemeKey("theme.was-migrated")

    /**
     * CaretWidth is typed Int rather than Dp, unlike IconSize below. Whatever unit the stored
     * number is measured in is therefore not carried by the key's type and must be agreed between
     * whoever writes and reads the entry.
     */
    val CaretWidth: ThemeKey<Int> = ThemeKey("caret.width")

    /**
     * Icon keys hold String values rather than Color, and every one of them sits under the
     * "icons." prefix. Property names do not always mirror the path. CheckmarkIcon reads
     * "icons.checkbox-checked", PartialCheckmarkIcon reads "icons.checkbox-indeterminate", and
     * Sync reads "icons.progress". When matching a theme-file entry to its key, search by path
     * string rather than by property name.
     */
    val CloseIcon: ThemeKey<String> = ThemeKey("icons.close")
    val CloseSmallIcon: ThemeKey<String> = ThemeKey("icons.close-small")
    val ChevronDownIcon: ThemeKey<String> = ThemeKey("icons.chevron-down")
    val ChevronRightIcon: ThemeKey<String> = ThemeKey("icons.chevron-right")
    /**
     * LeftIcon and RightIcon map to the paths "icons.arrow-left" and "icons.arrow-right". The word
     * "arrow" appears in the path but not in the property name.
     */
    val LeftIcon: ThemeKey<String> = ThemeKey("icons.arrow-left")
    val RightIcon: ThemeKey<String> = ThemeKey("icons.arrow-right")
    val SearchIcon: ThemeKey<String> = ThemeKey("icons.search")
    val MoreVerticalIcon: ThemeKey<String> = ThemeKey("icons.more-vertical")
    val ExternalLinkIcon: ThemeKey<String> = ThemeKey("icons.external-link")
    val CheckmarkIcon: ThemeKey<String> = ThemeKey("icons.checkbox-checked")
    val PartialCheckmarkIcon: ThemeKey<String> = ThemeKey("icons.checkbox-indeterminate")
    val Sync: ThemeKey<String> = ThemeKey("icons.progress")

    /**
     * These window-control keys and the logo key are String-typed icon entries like the ones
     * above. Each differs from its neighbours only in the last, hyphenated path segment.
     */
    val GnomeYaruMinimize: ThemeKey<String> = ThemeKey("icons.gnome-yaru-minimize")
    val GnomeYaruMaximize: ThemeKey<String> = ThemeKey("icons.gnome-yaru-maximize")
    val GnomeYaruRestore: ThemeKey<String> = ThemeKey("icons.gnome-yaru-restore")
    val GnomeYaruClose: ThemeKey<String> = ThemeKey("icons.gnome-yaru-close")
    val FleetLogo: ThemeKey<String> = ThemeKey("icons.fleet-logo")

    /**
     * This is the only Dp-typed key in the object. Its camelCase alias iconSize, near the end,
     * holds this very reference, so both names yield a Dp entry at "size.icon".
     */
    val IconSize: ThemeKey<Dp> = ThemeKey("size.icon")

    /**
     * From here on, almost every key is typed Color. The background keys share the "background."
     * prefix and differ by one role or state segment. For example, BackgroundError reads
     * "background.error" and BackgroundWarning reads "background.warning".
     */
    val BackgroundPrimary: ThemeKey<Color> = ThemeKey("background.primary")
    val BackgroundSecondary: ThemeKey<Color> = ThemeKey("background.secondary")
    val BackgroundDimmed: ThemeKey<Color> = ThemeKey("background.dimmed")
    val BackgroundError: ThemeKey<Color> = ThemeKey("background.error")
    val BackgroundDisabled: ThemeKey<Color> = ThemeKey("background.disabled")
    val BackgroundWarning: ThemeKey<Color> = ThemeKey("background.warning")

    /**
     * General text colors use "text." plus one role segment. Eight roles are listed: primary,
     * dimmed, secondary, disabled, error, dangerous, success and warning. Only TextPrimary,
     * TextDimmed and TextSecondary get camelCase aliases at the end of the object.
     */
    val TextPrimary: ThemeKey<Color> = ThemeKey("text.primary")
    val TextDimmed: ThemeKey<Color> = ThemeKey("text.dimmed")
    val TextSecondary: ThemeKey<Color> = ThemeKey("text.secondary")
    val TextDisabled: ThemeKey<Color> = ThemeKey("text.disabled")
    val TextError: ThemeKey<Color> = ThemeKey("text.error")
    val TextDangerous: ThemeKey<Color> = ThemeKey("text.dangerous")
    val TextSuccess: ThemeKey<Color> = ThemeKey("text.success")
    val TextWarning: ThemeKey<Color> = ThemeKey("text.warning")

    /**
     * Border uses the bare path "border", with no sub-segment. BorderFocused extends it to
     * "border.focused". FocusOutline sits at the root as "focusOutline", apart from both, so the
     * outline and the focused border are two distinct entries.
     */
    val Border: ThemeKey<Color> = ThemeKey("border")
    val BorderFocused: ThemeKey<Color> = ThemeKey("border.focused")
    val FocusOutline: ThemeKey<Color> = ThemeKey("focusOutline")

    /**
     * The three shadow sizes nest under "shadow.background." with small, medium and large leaves.
     * The shadow's border lives one level up at "shadow.border", not under the background branch.
     */
    val SmallShadow: ThemeKey<Color> = ThemeKey("shadow.background.small")
    val MediumShadow: ThemeKey<Color> = ThemeKey("shadow.background.medium")
    val LargeShadow: ThemeKey<Color> = ThemeKey("shadow.background.large")
    val ShadowBorder: ThemeKey<Color> = ThemeKey("shadow.border")

    /**
     * Separators have a default and a hovered color under "separator.". Only SeparatorDefault is
     * aliased later, as separatorDefault.
     */
    val SeparatorDefault: ThemeKey<Color> = ThemeKey("separator.default")
    val SeparatorHovered: ThemeKey<Color> = ThemeKey("separator.hovered")

    /**
     * Toast keys give the toast its own background, text and border entries, separate from the
     * popup and tooltip keys that follow.
     */
    val ToastBackground: ThemeKey<Color> = ThemeKey("toast.background")
    val ToastText: ThemeKey<Color> = ThemeKey("toast.text")
    val ToastBorder: ThemeKey<Color> = ThemeKey("toast.border")

    /**
     * Search highlighting has a text and a background color for a match, plus a separate
     * background for the match counter. There is no counter text key.
     */
    val SearchMatchBackground: ThemeKey<Color> = ThemeKey("search.match.background")
    val SearchMatchText: ThemeKey<Color> = ThemeKey("search.match.text")
    val SearchCounterBackground: ThemeKey<Color> = ThemeKey("search.counter.background")

    /**
     * ParameterInfoMatchText has only a text color. Completion matches get both a text and a
     * background key, under "completion.match.".
     */
    val ParameterInfoMatchText: ThemeKey<Color> = ThemeKey("parameterInfo.match.text")
    val CompletionMatchText: ThemeKey<Color> = ThemeKey("completion.match.text")
    val CompletionMatchBackground: ThemeKey<Color> = ThemeKey("completion.match.background")

    /**
     * Link keys cover default and disabled text, the underline and a link-specific focus outline.
     * The outline path "link.focusOutline" is separate from the root "focusOutline" entry.
     */
    val LinkTextDefault: ThemeKey<Color> = ThemeKey("link.text.default")
    val LinkTextDisabled: ThemeKey<Color> = ThemeKey("link.text.disabled")
    val LinkUnderline: ThemeKey<Color> = ThemeKey("link.underline")
    val LinkFocusOutline: ThemeKey<Color> = ThemeKey("link.focusOutline")

    /**
     * PopupCloseIcon is a Color key, not a String icon key like CloseIcon. It names the color
     * entry at "popup.closeIcon", while the icon itself comes from the "icons." keys.
     */
    val PopupBackground: ThemeKey<Color> = ThemeKey("popup.background")
    val PopupBorder: ThemeKey<Color> = ThemeKey("popup.border")
    val PopupText: ThemeKey<Color> = ThemeKey("popup.text")
    val PopupCloseIcon: ThemeKey<Color> = ThemeKey("popup.closeIcon")

    /**
     * Interline blocks have one background entry. Postline backgrounds come one per status leaf:
     * error, warning, weakWarning, info and unused. The weakWarning declaration wraps onto the
     * next line only because of its length.
     */
    val InterlineBackground: ThemeKey<Color> = ThemeKey("editor.interline.block.background")
    val PostlineBackgroundError: ThemeKey<Color> = ThemeKey("editor.postline.background.error")
    val PostlineBackgroundWarning: ThemeKey<Color> = ThemeKey("editor.postline.background.warning")
    val PostlineBackgroundWeakWarning: ThemeKey<Color> =
        ThemeKey("editor.postline.background.weakWarning")
    val PostlineBackgroundInfo: ThemeKey<Color> = ThemeKey("editor.postline.background.info")
    val PostlineBackgroundUnused: ThemeKey<Color> = ThemeKey("editor.postline.background.unused")

    /**
     * Rename-postline keys color the rename widget's border and background, plus two text entries:
     * one for its description and one for the usages text.
     */
    val RenamePostlineBorder: ThemeKey<Color> = ThemeKey("editor.renamePostline.border")
    val RenamePostlineBackground: ThemeKey<Color> = ThemeKey("editor.renamePostline.background")
    val RenamePostlineDescriptionText: ThemeKey<Color> =
        ThemeKey("editor.renamePostline.description.text")
    val RenamePostlineUsagesText: ThemeKey<Color> = ThemeKey("editor.renamePostline.usages.text")

    /**
     * EditorBackground and EditorText are the editor's base colors. EditorBackground is also
     * aliased later as editorBackground.
     */
    val EditorBackground: ThemeKey<Color> = ThemeKey("editor.background")
    val EditorText: ThemeKey<Color> = ThemeKey("editor.text")

    /**
     * StickyLinesEditorBackground carries the same path as EditorBackground, "editor.background".
     * The two property names therefore point at one theme entry string. Editing either path string
     * separates them or joins them again.
     */
    val StickyLinesEditorBackground: ThemeKey<Color> = ThemeKey("editor.background")
    /**
     * The status bar background stands on its own under "statusBar.", outside the "editor."
     * branch.
     */
    val StatusBarBackground: ThemeKey<Color> = ThemeKey("statusBar.background")

    /**
     * The caret's fill and the block caret's text color are separate paths under "editor.caret.".
     * The glyph under a block caret can therefore be given a color that contrasts with the caret
     * fill.
     */
    val EditorCaretBackground: ThemeKey<Color> = ThemeKey("editor.caret.background")
    /** The character under a block caret, drawn on the caret's background. */
    val EditorBlockCaretText: ThemeKey<Color> = ThemeKey("editor.caret.text")

    /**
     * The current-line background has a focused and a default form, at
     * "editor.currentLine.background.focused" and "...default". Both declarations wrap only for
     * line length, and both have camelCase aliases later.
     */
    val EditorCurrentLineBackgroundFocused: ThemeKey<Color> =
        ThemeKey("editor.currentLine.background.focused")
    val EditorCurrentLineBackgroundDefault: ThemeKey<Color> =
        ThemeKey("editor.currentLine.background.default")
    /**
     * Line numbers have a default color and a separate color for the current line's number, both
     * under "editor.lineNumber.".
     */
    val EditorLineNumberDefault: ThemeKey<Color> = ThemeKey("editor.lineNumber.default")
    val EditorLineNumberCurrent: ThemeKey<Color> = ThemeKey("editor.lineNumber.current")
    val EditorWhitespaceIndicator: ThemeKey<Color> = ThemeKey("editor.whitespaceIndicator")
    /**
     * EditorTabsText reuses the path "editor.whitespaceIndicator" of the key just above it. Tab
     * text and whitespace markers therefore share one theme entry string, and changing that entry
     * changes both.
     */
    val EditorTabsText: ThemeKey<Color> = ThemeKey("editor.whitespaceIndicator")
    /**
     * Fold indicators have an icon color in default and hovered forms, plus a background for hover
     * only; there is no default background key.
     */
    val EditorFoldIndicatorIconDefault: ThemeKey<Color> =
        ThemeKey("editor.foldIndicator.icon.default")
    val EditorFoldIndicatorIconHovered: ThemeKey<Color> =
        ThemeKey("editor.foldIndicator.icon.hovered")
    val EditorFoldIndicatorBackgroundHovered: ThemeKey<Color> =
        ThemeKey("editor.foldIndicator.background.hovered")
    /**
     * Folded-mark keys give plain text and background colors. The selectable variants below add
     * focus-dependent forms and a border.
     */
    val EditorFoldedMarkText: ThemeKey<Color> = ThemeKey("editor.foldedMark.text")
    val EditorFoldedMarkBackground: ThemeKey<Color> = ThemeKey("editor.foldedMark.background")

    /**
     * These selectable-folded-mark keys give the type argument on the ThemeKey call instead of
     * declaring the property type. The inferred property type is ThemeKey<Color>, the same as the
     * explicitly typed keys above.
     */
    val EditorSelectableFoldedMarkBackgroundFocused =
        ThemeKey<Color>("editor.selectableFoldedMark.background.focused")
    val EditorSelectableFoldedMarkBackgroundDefault =
        ThemeKey<Color>("editor.selectableFoldedMark.background.default")
    val EditorSelectableFoldedMarkTextFocused =
        ThemeKey<Color>("editor.selectableFoldedMark.text.focused")
    /**
     * Focused and default forms exist for background, text and border alike, making three pairs of
     * paths under "editor.selectableFoldedMark.".
     */
    val EditorSelectableFoldedMarkTextDefault =
        ThemeKey<Color>("editor.selectableFoldedMark.text.default")
    val EditorSelectableFoldedMarkBorderFocused =
        ThemeKey<Color>("editor.selectableFoldedMark.border.focused")
    val EditorSelectableFoldedMarkBorderDefault =
        ThemeKey<Color>("editor.selectableFoldedMark.border.default")

    // List
    val ListItemCursorBorder = ThemeKey<Color>("listItem.focusBorder")

    // Tree
    val TreeFocusBorder = ThemeKey<Color>("tree.focusBorder")
    /**
     * Compact-folder keys nest under "tree.compactFolder."; the selector has default and focused
     * forms. TreeFocusBorder, declared just above at "tree.focusBorder", is the only tree key with
     * a camelCase alias, treeFocusBorder.
     */
    val TreeCompactFolderSeparator = ThemeKey<Color>("tree.compactFolder.separator")
    val TreeCompactFolderSelectorDefault =
        ThemeKey<Color>("tree.compactFolder.selector.default")
    val TreeCompactFolderSelectorFocused =
        ThemeKey<Color>("tree.compactFolder.selector.focused")

    // Progress bar
    val ProgressDeterminateBackground =
        ThemeKey<Color>("progressBar.determinate.background")
    /**
     * Determinate bars have both a background and a foreground key. The indeterminate bar has a
     * foreground and an accent key but no background key of its own. All four progress keys are
     * aliased at the end.
     */
    val ProgressDeterminateForeground =
        ThemeKey<Color>("progressBar.determinate.foreground")
    val ProgressIndeterminateForeground =
        ThemeKey<Color>("progressBar.indeterminate.foreground")
    val ProgressIndeterminateForegroundAccent =
        ThemeKey<Color>("progressBar.indeterminate.foregroundAccent")

    // Combobox
    val ComboboxArrowButtonBackgroundDefault =
        ThemeKey<Color>("combobox.arrowButton.background.default")
    /**
     * Combobox keys follow the pattern "combobox.<part>.<state>". Error forms exist for
     * background, border, focus border, focus outline and text. The arrow button has only default
     * and disabled background keys.
     */
    val ComboboxArrowButtonBackgroundDisabled =
        ThemeKey<Color>("combobox.arrowButton.background.disabled")
    val ComboboxBackgroundDefault =
        ThemeKey<Color>("combobox.background.default")
    val ComboboxBackgroundDisabled =
        ThemeKey<Color>("combobox.background.disabled")
    val ComboboxBackgroundError =
        ThemeKey<Color>("combobox.background.error")
    val ComboboxBorderDefault =
        ThemeKey<Color>("combobox.border.default")
    val ComboboxBorderDisabled =
        ThemeKey<Color>("combobox.border.disabled")
    val ComboboxBorderError =
        ThemeKey<Color>("combobox.border.error")
    val ComboboxBorderHovered =
        ThemeKey<Color>("combobox.border.hovered")
    /**
     * The focus border and the focus outline are distinct paths, each with a default and an error
     * form. Only the default forms get camelCase aliases below.
     */
    val ComboboxFocusBorderDefault =
        ThemeKey<Color>("combobox.focusBorder.default")
    val ComboboxFocusBorderError =
        ThemeKey<Color>("combobox.focusBorder.error")
    val ComboboxFocusOutlineDefault =
        ThemeKey<Color>("combobox.focusOutline.default")
    val ComboboxFocusOutlineError =
        ThemeKey<Color>("combobox.focusOutline.error")
    val ComboboxTextDefault =
        ThemeKey<Color>("combobox.text.default")
    val ComboboxTextDisabled =
        ThemeKey<Color>("combobox.text.disabled")
    val ComboboxTextError =
        ThemeKey<Color>("combobox.text.error")

    // Checkbox
    val CheckboxIconDefault = ThemeKey<Color>("checkbox.icon.default")
    /**
     * Checkbox keys split first by checked state, "off" or "on", then by part and interaction
     * state. The off-state focus border is named CheckboxOffFocusedBorder and its on-state twin
     * CheckboxOnFocusBorder, yet both paths end in "focusBorder".
     */
    val CheckboxIconDisabled = ThemeKey<Color>("checkbox.icon.disabled")
    val CheckboxTextDefault = ThemeKey<Color>("checkbox.text.default")
    val CheckboxTextDisabled = ThemeKey<Color>("checkbox.text.disabled")
    val CheckboxOffFocusOutline =
        ThemeKey<Color>("checkbox.off.focusOutline")
    val CheckboxOffFocusedBorder =
        ThemeKey<Color>("checkbox.off.focusBorder")
    /**
     * Off-state background and border each have four forms: default, hovered, pressed and
     * disabled. Only checkboxOffBackgroundHovered appears among the camelCase aliases.
     */
    val CheckboxOffBackgroundDefault =
        ThemeKey<Color>("checkbox.off.background.default")
    val CheckboxOffBackgroundHovered =
        ThemeKey<Color>("checkbox.off.background.hovered")
    val CheckboxOffBackgroundPressed =
        ThemeKey<Color>("checkbox.off.background.pressed")
    val CheckboxOffBackgroundDisabled =
        ThemeKey<Color>("checkbox.off.background.disabled")
    val CheckboxOffBorderDefault =
        ThemeKey<Color>("checkbox.off.border.default")
    val CheckboxOffBorderDisabled =
        ThemeKey<Color>("checkbox.off.border.disabled")
    val CheckboxOffBorderHovered =
        ThemeKey<Color>("checkbox.off.border.hovered")
    val CheckboxOffBorderPressed =
        ThemeKey<Color>("checkbox.off.border.pressed")
    /**
     * On-state keys repeat the off-state layout under "checkbox.on.": focus outline, focus border,
     * then four background and four border states.
     */
    val CheckboxOnFocusOutline =
        ThemeKey<Color>("checkbox.on.focusOutline")
    val CheckboxOnFocusBorder =
        ThemeKey<Color>("checkbox.on.focusBorder")
    val CheckboxOnBackgroundDefault =
        ThemeKey<Color>("checkbox.on.background.default")
    val CheckboxOnBackgroundDisabled =
        ThemeKey<Color>("checkbox.on.background.disabled")
    val CheckboxOnBackgroundHovered =
        ThemeKey<Color>("checkbox.on.background.hovered")
    val CheckboxOnBackgroundPressed =
        ThemeKey<Color>("checkbox.on.background.pressed")
    val CheckboxOnBorderDefault =
        ThemeKey<Color>("checkbox.on.border.default")
    val CheckboxOnBorderDisabled =
        ThemeKey<Color>("checkbox.on.border.disabled")
    val CheckboxOnBorderHovered =
        ThemeKey<Color>("checkbox.on.border.hovered")
    val CheckboxOnBorderPressed =
        ThemeKey<Color>("checkbox.on.border.pressed")

    // Input fields
    val InputFocusedFocusRing =
        ThemeKey<Color>("inputField.focusOutline.default")
    /**
     * InputFocusedFocusRing and InputErrorFocusedFocusRing read the "inputField.focusOutline."
     * paths. The words "focus ring" in these names correspond to "focusOutline" in the theme data.
     */
    val InputErrorFocusedFocusRing =
        ThemeKey<Color>("inputField.focusOutline.error")
    val InputFieldFocusBorderDefault =
        ThemeKey<Color>("inputField.focusBorder.default")
    val InputFieldFocusBorderError =
        ThemeKey<Color>("inputField.focusBorder.error")
    /**
     * Input-field borders have default, error and disabled forms. Background, text and hint follow
     * the same three-way split. None of these input keys has a camelCase alias.
     */
    val InputFieldBorderDefault =
        ThemeKey<Color>("inputField.border.default")
    val InputFieldBorderError =
        ThemeKey<Color>("inputField.border.error")
    val InputFieldBorderDisabled =
        ThemeKey<Color>("inputField.border.disabled")
    val InputFieldBackgroundDefault =
        ThemeKey<Color>("inputField.background.default")
    val InputFieldBackgroundDisabled =
        ThemeKey<Color>("inputField.background.disabled")
    val InputFieldBackgroundError =
        ThemeKey<Color>("inputField.background.error")
    val InputFieldTextDefault =
        ThemeKey<Color>("inputField.text.default")
    val InputFieldTextDisabled =
        ThemeKey<Color>("inputField.text.disabled")
    val InputFieldTextError =
        ThemeKey<Color>("inputField.text.error")
    val InputFieldHintDefault =
        ThemeKey<Color>("inputField.hint.default")
    val InputFieldHintDisabled =
        ThemeKey<Color>("inputField.hint.disabled")
    val InputFieldHintError =
        ThemeKey<Color>("inputField.hint.error")
    /**
     * Caret and selection-background keys exist only in default and error forms; there is no
     * disabled form for either.
     */
    val InputFieldCaretDefault =
        ThemeKey<Color>("inputField.caret.default")
    val InputFieldCaretError =
        ThemeKey<Color>("inputField.caret.error")
    val InputFieldSelectionBackgroundDefault =
        ThemeKey<Color>("inputField.selectionBackground.default")
    val InputFieldSelectionBackgroundError =
        ThemeKey<Color>("inputField.selectionBackground.error")

    // Main Toolbar
    val MainToolbarBackground =
        ThemeKey<Color>("mainToolbar.background")

    /**
     * Smart-mode keys cover an enabled and an error background, plus a border used while loading,
     * under "smartMode.".
     */
    val SmartModeBackgroundEnabled: ThemeKey<Color> = ThemeKey("smartMode.background.enabled")
    val SmartModeBackgroundError: ThemeKey<Color> = ThemeKey("smartMode.background.error")
    val SmartModeBorderLoading: ThemeKey<Color> = ThemeKey("smartMode.border.loading")

    /**
     * The tool window background is a single entry at "tool.background".
     */
    val ToolBackground: ThemeKey<Color> = ThemeKey("tool.background")

    /**
     * The popup editor has its own background, "popup.editor.background", apart from both
     * PopupBackground and EditorBackground.
     */
    val PopupEditorBackground: ThemeKey<Color> = ThemeKey("popup.editor.background")

    /**
     * The drag-and-drop background is a root-level entry. It is distinct from the list-item path
     * that ends in "dnd", declared near the bottom of the file.
     */
    val DragAndDropBackground: ThemeKey<Color> = ThemeKey("dragAndDrop.background")

    /**
     * The problems-widget checkmark has a background and a foreground color, under
     * "problemsWidget.checkmark.".
     */
    val ProblemsWidgetCheckmarkBackground: ThemeKey<Color> = ThemeKey("problemsWidget.checkmark.background")
    val ProblemsWidgetCheckmarkForeground: ThemeKey<Color> = ThemeKey("problemsWidget.checkmark.foreground")

    /**
     * Five icon background colors are named by hue: red, green, blue, orange and cyan. Each sits
     * under "icon.background.", not under the "icons." prefix used by the String icon keys.
     */
    val IconBackgroundRed: ThemeKey<Color> = ThemeKey("icon.background.red")
    val IconBackgroundGreen: ThemeKey<Color> = ThemeKey("icon.background.green")
    val IconBackgroundBlue: ThemeKey<Color> = ThemeKey("icon.background.blue")
    val IconBackgroundOrange: ThemeKey<Color> = ThemeKey("icon.background.orange")
    val IconBackgroundCyan: ThemeKey<Color> = ThemeKey("icon.background.cyan")

    /**
     * Scrollbar thumb and track each have default, pressed and hovered forms, six keys in all
     * under "scrollbar.".
     */
    val ScrollBarThumbDefault: ThemeKey<Color> = ThemeKey("scrollbar.thumb.default")
    val ScrollBarThumbPressed: ThemeKey<Color> = ThemeKey("scrollbar.thumb.pressed")
    val ScrollBarThumbHovered: ThemeKey<Color> = ThemeKey("scrollbar.thumb.hovered")
    val ScrollBarTrackDefault: ThemeKey<Color> = ThemeKey("scrollbar.track.default")
    val ScrollBarTrackPressed: ThemeKey<Color> = ThemeKey("scrollbar.track.pressed")
    val ScrollBarTrackHovered: ThemeKey<Color> = ThemeKey("scrollbar.track.hovered")

    /**
     * The switch thumb color depends only on the on or off state. The track additionally has a
     * hovered form for each state.
     */
    val SwitchOnThumb: ThemeKey<Color> = ThemeKey("switch.on.thumb")
    val SwitchOnTrackDefault: ThemeKey<Color> = ThemeKey("switch.on.track.default")
    val SwitchOnTrackHovered: ThemeKey<Color> = ThemeKey("switch.on.track.hovered")
    val SwitchOffThumb: ThemeKey<Color> = ThemeKey("switch.off.thumb")
    val SwitchOffTrackDefault: ThemeKey<Color> = ThemeKey("switch.off.track.default")
    val SwitchOffTrackHovered: ThemeKey<Color> = ThemeKey("switch.off.track.hovered")

    /**
     * These two keys are typed TextSpec rather than Color, so they name a text specification for
     * tabs and tab previews rather than a single color.
     */
    val TabTextSpec: ThemeKey<TextSpec> = ThemeKey("tab.textSpec")
    val TabPreviewTextSpec: ThemeKey<TextSpec> = ThemeKey("tab.preview.textSpec")

    /**
     * The tab panel has a background and a border. The dialog versions of these live further down
     * under "popup.tabPanel.".
     */
    val TabPanelBackground: ThemeKey<Color> = ThemeKey("tabPanel.background")

    val TabPanelBorder: ThemeKey<Color> = ThemeKey("tabPanel.border")

    /**
     * The tab indicator is one entry at "tab.indicator". Its dialog counterpart is
     * DialogTabBorder, which reads "popup.tab.indicator".
     */
    val TabIndicator: ThemeKey<Color> = ThemeKey("tab.indicator")

    /**
     * All three tab text keys read the same path, "tab.text". Default, hovered and selected tabs
     * therefore share one text entry, and only the fill keys below vary by state.
     */
    val TabText: ThemeKey<Color> = ThemeKey("tab.text")
    val TabHoveredText: ThemeKey<Color> = ThemeKey("tab.text")
    val TabSelectedText: ThemeKey<Color> = ThemeKey("tab.text")

    /**
     * Tab fills do vary: default, hovered and selected each have their own path under
     * "tab.background.".
     */
    val TabFill: ThemeKey<Color> = ThemeKey("tab.background.default")
    val TabHoveredFill: ThemeKey<Color> = ThemeKey("tab.background.hovered")
    val TabSelectedFill: ThemeKey<Color> = ThemeKey("tab.background.selected")

    /**
     * Dialog tabs mirror the tab keys under the "popup." prefix. The pane fill reads
     * "popup.tabPanel.background" and the pane border reads "popup.tabPanel.border".
     * DialogTabPaneFill has no camelCase alias, while DialogTabPaneBorder does.
     */
    val DialogTabPaneFill: ThemeKey<Color> = ThemeKey("popup.tabPanel.background")

    val DialogTabPaneBorder: ThemeKey<Color> = ThemeKey("popup.tabPanel.border")

    /**
     * As with the editor tabs, the three dialog-tab text keys share "popup.tab.text".
     * DialogTabBorder reads the indicator path rather than a border path.
     */
    val DialogTabText: ThemeKey<Color> = ThemeKey("popup.tab.text")
    val DialogTabHoveredText: ThemeKey<Color> = ThemeKey("popup.tab.text")
    val DialogTabSelectedText: ThemeKey<Color> = ThemeKey("popup.tab.text")
    val DialogTabBorder: ThemeKey<Color> = ThemeKey("popup.tab.indicator")
    val DialogTabFill: ThemeKey<Color> = ThemeKey("popup.tab.background.default")
    val DialogTabHoveredFill: ThemeKey<Color> = ThemeKey("popup.tab.background.hovered")
    val DialogTabSelectedFill: ThemeKey<Color> = ThemeKey("popup.tab.background.selected")

    /**
     * Each Inactive git-diff background key reads the same path as its active counterpart. For
     * example, GitDiffBackgroundAddedInactive and GitDiffBackgroundAdded both read
     * "editor.gitDiff.background.added". Conflict and blame have no Inactive key.
     */
    val GitDiffBackgroundAdded: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.added")
    val GitDiffBackgroundAddedInactive: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.added")
    val GitDiffBackgroundDeleted: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.deleted")
    val GitDiffBackgroundDeletedInactive: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.deleted")
    val GitDiffBackgroundModified: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.modified")
    val GitDiffBackgroundModifiedInactive: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.modified")
    val GitDiffBackgroundConflict: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.conflict")
    val GitDiffBackgroundBlame: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.blame")

    /**
     * Git-diff text colors cover added, deleted, modified and conflict lines. There is no blame
     * text key to match the blame background above.
     */
    val GitDiffTextAdded: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.added")
    val GitDiffTextDeleted: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.deleted")
    val GitDiffTextModified: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.modified")
    val GitDiffTextConflict: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.conflict")

    /**
     * Branch tags have text, background and border colors, one set for local branches and one for
     * remote branches, under "gitBranchTag.".
     */
    val GitBranchTagLocalText: ThemeKey<Color> = ThemeKey("gitBranchTag.local.text")
    val GitBranchTagLocalBackground: ThemeKey<Color> = ThemeKey("gitBranchTag.local.background")
    val GitBranchTagLocalBorder: ThemeKey<Color> = ThemeKey("gitBranchTag.local.border")
    val GitBranchTagRemoteText: ThemeKey<Color> = ThemeKey("gitBranchTag.remote.text")
    val GitBranchTagRemoteBackground: ThemeKey<Color> = ThemeKey("gitBranchTag.remote.background")
    val GitBranchTagRemoteBorder: ThemeKey<Color> = ThemeKey("gitBranchTag.remote.border")

    /**
     * Secondary button keys use the "button.secondary." prefix with focus outline, focus border,
     * separator and split focus border parts. Background, text and border each repeat the four
     * states default, hovered, pressed and disabled.
     */
    val SecondaryButtonFocusOutline: ThemeKey<Color> = ThemeKey("button.secondary.focusOutline")
    val SecondaryButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.secondary.focusBorder")

    val SecondaryButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.secondary.separator.default")
    val SecondaryButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.secondary.separator.disabled")

    /**
     * The split focus border path, "button.secondary.split.focusBorder", is separate from the
     * plain focus border. A split button's focus ring can therefore differ from a whole button's.
     */
    val SecondaryButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.secondary.split.focusBorder")

    val SecondaryButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.secondary.background.default")
    val SecondaryButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("button.secondary.background.hovered")
    val SecondaryButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("button.secondary.background.pressed")
    val SecondaryButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.secondary.background.disabled")

    /**
     * Every one of the seventeen secondary button keys has a camelCase alias in the block at the
     * end of the object.
     */
    val SecondaryButtonTextDefault: ThemeKey<Color> = ThemeKey("button.secondary.text.default")
    val SecondaryButtonTextHovered: ThemeKey<Color> = ThemeKey("button.secondary.text.hovered")
    val SecondaryButtonTextPressed: ThemeKey<Color> = ThemeKey("button.secondary.text.pressed")
    val SecondaryButtonTextDisabled: ThemeKey<Color> = ThemeKey("button.secondary.text.disabled")

    val SecondaryButtonBorderDefault: ThemeKey<Color> = ThemeKey("button.secondary.border.default")
    val SecondaryButtonBorderHovered: ThemeKey<Color> = ThemeKey("button.secondary.border.hovered")
    val SecondaryButtonBorderPressed: ThemeKey<Color> = ThemeKey("button.secondary.border.pressed")
    val SecondaryButtonBorderDisabled: ThemeKey<Color> = ThemeKey("button.secondary.border.disabled")

    /*
     * Color theme keys, grouped by component.
     */
    // Primary button colors
    val primaryButtonTextDefault: ThemeKey<Color> = ThemeKey("button.primary.text.default")
    /**
     * Primary button keys are declared with lowercase-initial names and have no PascalCase twins.
     * They therefore need no JvmName renaming, and none of them appears in the alias block. Their
     * parts match the secondary set: four text, four border and four background states, two focus
     * keys, two separator keys and a split focus border.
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
    val primaryButtonFocusOutline: ThemeKey<Color> = ThemeKey("button.primary.focusOutline")
    val primaryButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.primary.focusBorder")
    val primaryButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.primary.separator.default")
    val primaryButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.primary.separator.disabled")
    val primaryButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.primary.split.focusBorder")

    // Pill button colors
    val pillButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("pillButton.background.default")
    /**
     * Pill button paths start with "pillButton." rather than "button.". The pill set has
     * background, border and text in four states each, plus a focus outline and a focus border,
     * but no separator or split keys.
     */
    val pillButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("pillButton.background.hovered")
    val pillButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("pillButton.background.pressed")
    val pillButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("pillButton.background.disabled")
    val pillButtonBorderDefault: ThemeKey<Color> = ThemeKey("pillButton.border.default")
    val pillButtonBorderHovered: ThemeKey<Color> = ThemeKey("pillButton.border.hovered")
    val pillButtonBorderPressed: ThemeKey<Color> = ThemeKey("pillButton.border.pressed")
    val pillButtonBorderDisabled: ThemeKey<Color> = ThemeKey("pillButton.border.disabled")
    val pillButtonTextDefault: ThemeKey<Color> = ThemeKey("pillButton.text.default")
    val pillButtonTextDisabled: ThemeKey<Color> = ThemeKey("pillButton.text.disabled")
    val pillButtonTextHovered: ThemeKey<Color> = ThemeKey("pillButton.text.hovered")
    val pillButtonTextPressed: ThemeKey<Color> = ThemeKey("pillButton.text.pressed")
    val pillButtonFocusOutline: ThemeKey<Color> = ThemeKey("pillButton.focusOutline")
    val pillButtonFocusBorder: ThemeKey<Color> = ThemeKey("pillButton.focusBorder")

    // Positive button colors
    val positiveButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.positive.background.default")
    /**
     * Positive buttons use the full button shape under "button.positive.": four background, border
     * and text states, two separators, a split focus border, a focus outline and a focus border.
     */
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
    /**
     * Warning buttons have exactly the same seventeen paths as the positive ones, with "warning"
     * as the second segment.
     */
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
     * Survey button keys live under "survey.button." instead of "button.". They cover only default
     * and hovered states, with no pressed or disabled form and no separators.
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
     * The dangerous-button focus outline, focus border and default separator exist only in this
     * lowercase form. The other dangerous-button keys are PascalCase members, declared from the
     * line after the next.
     */
    val dangerousButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.dangerous.focusBorder")
    val dangerousButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.dangerous.separator.default")
    /**
     * A PascalCase twin, DangerousButtonSeparatorDisabled, follows below and is built from the
     * same path by a second ThemeKey call. By default, both property names compile to a JVM getter
     * named getDangerousButtonSeparatorDisabled. The JvmName here renames this getter so the two
     * members do not clash in the object's class.
     */
    @get:JvmName("dangerousButtonSeparatorDisabled") val dangerousButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.dangerous.separator.disabled")


  /**
   * Members from here down to ToggleButtonOnFocusBorder carry an explicit public modifier. Public
   * is Kotlin's default, so they are exactly as visible as the unmarked members around them. The
   * indentation differs, but they are still members of the object.
   */
  public val DangerousButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.dangerous.separator.disabled")
  public val DangerousButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.dangerous.split.focusBorder")
  /**
   * The dangerous-button background, text and border keys each have four states. Together with the
   * split focus border, they are the dangerous keys that receive camelCase aliases at the end.
   */
  public val DangerousButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.dangerous.background.default")
  public val DangerousButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("button.dangerous.background.hovered")
  public val DangerousButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("button.dangerous.background.pressed")
  public val DangerousButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.dangerous.background.disabled")
  public val DangerousButtonTextDefault: ThemeKey<Color> = ThemeKey("button.dangerous.text.default")
  public val DangerousButtonTextHovered: ThemeKey<Color> = ThemeKey("button.dangerous.text.hovered")
  public val DangerousButtonTextPressed: ThemeKey<Color> = ThemeKey("button.dangerous.text.pressed")
  public val DangerousButtonTextDisabled: ThemeKey<Color> = ThemeKey("button.dangerous.text.disabled")
  public val DangerousButtonBorderDefault: ThemeKey<Color> = ThemeKey("button.dangerous.border.default")
  public val DangerousButtonBorderHovered: ThemeKey<Color> = ThemeKey("button.dangerous.border.hovered")
  public val DangerousButtonBorderPressed: ThemeKey<Color> = ThemeKey("button.dangerous.border.pressed")
  public val DangerousButtonBorderDisabled: ThemeKey<Color> = ThemeKey("button.dangerous.border.disabled")
  /**
   * Tile buttons add shortcut text keys, "text.shortcut.default" and "text.shortcut.disabled", for
   * both the off and on states. These come on top of the usual background, border, focus and text
   * keys. No tile-button key has a camelCase alias.
   */
  public val TileButtonOffBackgroundDefault: ThemeKey<Color> = ThemeKey("tileButton.off.background.default")
  public val TileButtonOffBackgroundDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.background.disabled")
  public val TileButtonOffBackgroundHovered: ThemeKey<Color> = ThemeKey("tileButton.off.background.hovered")
  public val TileButtonOffBackgroundPressed: ThemeKey<Color> = ThemeKey("tileButton.off.background.pressed")
  public val TileButtonOffBorderDefault: ThemeKey<Color> = ThemeKey("tileButton.off.border.default")
  public val TileButtonOffBorderDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.border.disabled")
  public val TileButtonOffBorderHovered: ThemeKey<Color> = ThemeKey("tileButton.off.border.hovered")
  public val TileButtonOffBorderPressed: ThemeKey<Color> = ThemeKey("tileButton.off.border.pressed")
  public val TileButtonOffFocusBorder: ThemeKey<Color> = ThemeKey("tileButton.off.focusBorder")
  public val TileButtonOffFocusOutline: ThemeKey<Color> = ThemeKey("tileButton.off.focusOutline")
  public val TileButtonOffTextDefault: ThemeKey<Color> = ThemeKey("tileButton.off.text.default")
  public val TileButtonOffTextDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.text.disabled")
  public val TileButtonOffTextHovered: ThemeKey<Color> = ThemeKey("tileButton.off.text.hovered")
  public val TileButtonOffTextPressed: ThemeKey<Color> = ThemeKey("tileButton.off.text.pressed")
  public val TileButtonOffTextShortcutDefault: ThemeKey<Color> = ThemeKey("tileButton.off.text.shortcut.default")
  public val TileButtonOffTextShortcutDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.text.shortcut.disabled")
  /**
   * The on-state tile keys repeat the off-state paths exactly, under "tileButton.on.", sixteen
   * keys in each state.
   */
  public val TileButtonOnBackgroundDefault: ThemeKey<Color> = ThemeKey("tileButton.on.background.default")
  public val TileButtonOnBackgroundDisabled: ThemeKey<Color> = ThemeKey("tileButton.on.background.disabled")
  public val TileButtonOnBackgroundHovered: ThemeKey<Color> = ThemeKey("tileButton.on.background.hovered")
  public val TileButtonOnBackgroundPressed: ThemeKey<Color> = ThemeKey("tileButton.on.background.pressed")
  public val TileButtonOnBorderDefault: ThemeKey<Color> = ThemeKey("tileButton.on.border.default")
  public val TileButtonOnBorderDisabled: ThemeKey<Color> = ThemeKey("tileButton.on.border.disabled")
  public val TileButtonOnBorderHovered: ThemeKey<Color> = ThemeKey("tileButton.on.border.hovered")
  public val TileButtonOnBorderPressed: ThemeKey<Color> = ThemeKey("tileButton.on.border.pressed")
  public val TileButtonOnFocusBorder: ThemeKey<Color> = ThemeKey("tileButton.on.focusBorder")
  public val TileButtonOnFocusOutline: ThemeKey<Color> = ThemeKey("tileButton.on.focusOutline")
  public val TileButtonOnTextDefault: ThemeKey<Color> = ThemeKey("tileButton.on.text.default")
  public val TileButtonOnTextDisabled: ThemeKey<Color> = ThemeKey("tileButton.on.text.disabled")
  public val TileButtonOnTextHovered: ThemeKey<Color> = ThemeKey("tileButton.on.text.hovered")
  public val TileButtonOnTextPressed: ThemeKey<Color> = ThemeKey("tileButton.on.text.pressed")
  public val TileButtonOnTextShortcutDefault: ThemeKey<Color> = ThemeKey("tileButton.on.text.shortcut.default")
  public val TileButtonOnTextShortcutDisabled: ThemeKey<Color> = ThemeKey("tileButton.on.text.shortcut.disabled")
  /**
   * Toggle-button keys split by off and on. Each state has four background, four text and four
   * border states, plus a focus border and a focus outline. All twenty-eight of these keys have
   * camelCase aliases at the end of the object.
   */
  public val ToggleButtonOffBackgroundDefault: ThemeKey<Color> = ThemeKey("toggleButton.off.background.default")
  public val ToggleButtonOffBackgroundHovered: ThemeKey<Color> = ThemeKey("toggleButton.off.background.hovered")
  public val ToggleButtonOffBackgroundPressed: ThemeKey<Color> = ThemeKey("toggleButton.off.background.pressed")
  public val ToggleButtonOffBackgroundDisabled: ThemeKey<Color> = ThemeKey("toggleButton.off.background.disabled")
  public val ToggleButtonOffTextDefault: ThemeKey<Color> = ThemeKey("toggleButton.off.text.default")
  public val ToggleButtonOffTextHovered: ThemeKey<Color> = ThemeKey("toggleButton.off.text.hovered")
  public val ToggleButtonOffTextPressed: ThemeKey<Color> = ThemeKey("toggleButton.off.text.pressed")
  public val ToggleButtonOffTextDisabled: ThemeKey<Color> = ThemeKey("toggleButton.off.text.disabled")
  public val ToggleButtonOffBorderDefault: ThemeKey<Color> = ThemeKey("toggleButton.off.border.default")
  public val ToggleButtonOffBorderHovered: ThemeKey<Color> = ThemeKey("toggleButton.off.border.hovered")
  public val ToggleButtonOffBorderPressed: ThemeKey<Color> = ThemeKey("toggleButton.off.border.pressed")
  public val ToggleButtonOffBorderDisabled: ThemeKey<Color> = ThemeKey("toggleButton.off.border.disabled")
  public val ToggleButtonOffFocusBorder: ThemeKey<Color> = ThemeKey("toggleButton.off.focusBorder")
  public val ToggleButtonOffFocusOutline: ThemeKey<Color> = ThemeKey("toggleButton.off.focusOutline")
  public val ToggleButtonOnBackgroundDefault: ThemeKey<Color> = ThemeKey("toggleButton.on.background.default")
  public val ToggleButtonOnBackgroundHovered: ThemeKey<Color> = ThemeKey("toggleButton.on.background.hovered")
  public val ToggleButtonOnBackgroundPressed: ThemeKey<Color> = ThemeKey("toggleButton.on.background.pressed")
  public val ToggleButtonOnBackgroundDisabled: ThemeKey<Color> = ThemeKey("toggleButton.on.background.disabled")
  public val ToggleButtonOnTextDefault: ThemeKey<Color> = ThemeKey("toggleButton.on.text.default")
  public val ToggleButtonOnTextHovered: ThemeKey<Color> = ThemeKey("toggleButton.on.text.hovered")
  public val ToggleButtonOnTextPressed: ThemeKey<Color> = ThemeKey("toggleButton.on.text.pressed")
  public val ToggleButtonOnTextDisabled: ThemeKey<Color> = ThemeKey("toggleButton.on.text.disabled")
  public val ToggleButtonOnBorderDefault: ThemeKey<Color> = ThemeKey("toggleButton.on.border.default")
  public val ToggleButtonOnBorderHovered: ThemeKey<Color> = ThemeKey("toggleButton.on.border.hovered")
  public val ToggleButtonOnBorderPressed: ThemeKey<Color> = ThemeKey("toggleButton.on.border.pressed")
  public val ToggleButtonOnBorderDisabled: ThemeKey<Color> = ThemeKey("toggleButton.on.border.disabled")
  public val ToggleButtonOnFocusBorder: ThemeKey<Color> = ThemeKey("toggleButton.on.focusBorder")

    /**
     * This key is declared without the public modifier but is just as public. It completes the
     * on-state toggle keys, and its alias toggleButtonOnFocusOutline appears at the end.
     */
    val ToggleButtonOnFocusOutline: ThemeKey<Color> = ThemeKey("toggleButton.on.focusOutline")

    /**
     * A single banner text key serves every banner role. Backgrounds and borders below come in six
     * roles: primary, dangerous, warning, positive, ai and info.
     */
    val BannerText: ThemeKey<Color> = ThemeKey("banner.text")

    val BannerBackgroundPrimary: ThemeKey<Color> = ThemeKey("banner.background.primary")

    val BannerBackgroundDangerous: ThemeKey<Color> = ThemeKey("banner.background.dangerous")

    val BannerBackgroundWarning: ThemeKey<Color> = ThemeKey("banner.background.warning")

    val BannerBackgroundPositive: ThemeKey<Color> = ThemeKey("banner.background.positive")

    val BannerBackgroundAi: ThemeKey<Color> = ThemeKey("banner.background.ai")

    /**
     * The info background and border have no camelCase aliases, unlike the other five roles' keys,
     * which all have them.
     */
    val BannerBackgroundInfo: ThemeKey<Color> = ThemeKey("banner.background.info")

    val BannerBorderPrimary: ThemeKey<Color> = ThemeKey("banner.border.primary")

    val BannerBorderDangerous: ThemeKey<Color> = ThemeKey("banner.border.dangerous")

    val BannerBorderWarning: ThemeKey<Color> = ThemeKey("banner.border.warning")

    val BannerBorderPositive: ThemeKey<Color> = ThemeKey("banner.border.positive")

    val BannerBorderAi: ThemeKey<Color> = ThemeKey("banner.border.ai")

    val BannerBorderInfo: ThemeKey<Color> = ThemeKey("banner.border.info")

    /**
     * This is the only key under "banner.secondary.", and it has only an error background.
     */
    val BannerSecondaryBackgroundError: ThemeKey<Color> = ThemeKey("banner.secondary.background.error")

    /**
     * Ghost button keys split by on and off. Each state has four background, text and border
     * states, plus a focus border and a focus outline. All fourteen on-state keys are aliased at
     * the end.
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
     * The off-state ghost keys, from here to GhostButtonOffFocusOutline, have the same fourteen
     * paths under "ghostButton.off.". None of them has a camelCase alias.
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

    /**
     * Tooltip text has three tiers: primary, secondary and tertiary. Only the primary and
     * secondary tiers have camelCase aliases.
     */
    val TooltipTextPrimary: ThemeKey<Color> = ThemeKey("tooltip.text.primary")

    val TooltipTextSecondary: ThemeKey<Color> = ThemeKey("tooltip.text.secondary")

    val TooltipTextTertiary: ThemeKey<Color> = ThemeKey("tooltip.text.tertiary")

    val TooltipBackground: ThemeKey<Color> = ThemeKey("tooltip.background")

    val TooltipBorder: ThemeKey<Color> = ThemeKey("tooltip.border")

    /**
     * Error tooltips have their own text, background and border entries under "tooltip.error.",
     * separate from the plain tooltip keys.
     */
    val TooltipErrorText: ThemeKey<Color> = ThemeKey("tooltip.error.text")

    val TooltipErrorBackground: ThemeKey<Color> = ThemeKey("tooltip.error.background")

    val TooltipErrorBorder: ThemeKey<Color> = ThemeKey("tooltip.error.border")

    /**
     * Terminal colors are sixteen ANSI entries per layer, under "terminal.ansiColors.background."
     * and "terminal.ansiColors.foreground.". All sixteen background keys, plain and bright, are
     * public members of the object.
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
     * Only the foreground keys from black through cyan, seven in all, are declared inside the
     * object. White and all eight bright foreground keys are private file-level values after the
     * object, reached through the getters below.
     */
    val TerminalAnsiTextBlack: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiBlack")

    val TerminalAnsiTextRed: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiRed")

    val TerminalAnsiTextGreen: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiGreen")

    val TerminalAnsiTextYellow: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiYellow")

    val TerminalAnsiTextBlue: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiBlue")

    val TerminalAnsiTextMagenta: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiMagenta")

    val TerminalAnsiTextCyan: ThemeKey<Color> = ThemeKey("terminal.ansiColors.foreground.ansiCyan")


  /**
   * These getters have no backing field. Each call returns the one private key declared below
   * this object, so every call hands out the same object.
   */
  val terminalAnsiTextWhite get() = TerminalAnsiTextWhite
  /**
   * Each of these getters takes its type from the private value it returns, so its type is
   * ThemeKey<Color>. Unlike the aliases at the end, they need no JvmName: no PascalCase member
   * with the same spelling exists inside the object.
   */
  val terminalAnsiTextBrightBlack get() = TerminalAnsiTextBrightBlack
  val terminalAnsiTextBrightRed get() = TerminalAnsiTextBrightRed
  val terminalAnsiTextBrightGreen get() = TerminalAnsiTextBrightGreen
  val terminalAnsiTextBrightYellow get() = TerminalAnsiTextBrightYellow
  val terminalAnsiTextBrightBlue get() = TerminalAnsiTextBrightBlue
  val terminalAnsiTextBrightMagenta get() = TerminalAnsiTextBrightMagenta
  val terminalAnsiTextBrightCyan get() = TerminalAnsiTextBrightCyan
  val terminalAnsiTextBrightWhite get() = TerminalAnsiTextBrightWhite

  /**
   * List-item getters cover text, background and border, each in default, hovered, selected and
   * focused forms. There are also extra text.secondary and background.dnd entries. The getter
   * listItemBackgroundDragAndDrop reads the path ending in "dnd".
   */
  val listItemTextDefault get() = ListItemTextDefault
  val listItemTextSecondary get() = ListItemTextSecondary
  val listItemTextHovered get() = ListItemTextHovered
  val listItemTextSelected get() = ListItemTextSelected
  val listItemTextFocused get() = ListItemTextFocused

  val listItemBackgroundDefault get() = ListItemBackgroundDefault
  val listItemBackgroundHovered get() = ListItemBackgroundHovered
  val listItemBackgroundSelected get() = ListItemBackgroundSelected
  val listItemBackgroundFocused get() = ListItemBackgroundFocused
  val listItemBackgroundDragAndDrop get() = ListItemBackgroundDragAndDrop

  val listItemBorderDefault get() = ListItemBorderDefault
  val listItemBorderHovered get() = ListItemBorderHovered
  val listItemBorderSelected get() = ListItemBorderSelected
  val listItemBorderFocused get() = ListItemBorderFocused

  /**
   * Interline list items use the same four states under "editor.interline.listItem.". They have no
   * secondary-text or dnd entries.
   */
  val interlineListItemTextDefault get() = InterlineListItemTextDefault
  val interlineListItemTextHovered get() = InterlineListItemTextHovered
  val interlineListItemTextSelected get() = InterlineListItemTextSelected
  val interlineListItemTextFocused get() = InterlineListItemTextFocused

  val interlineListItemBackgroundDefault get() = InterlineListItemBackgroundDefault
  val interlineListItemBackgroundHovered get() = InterlineListItemBackgroundHovered
  val interlineListItemBackgroundSelected get() = InterlineListItemBackgroundSelected
  val interlineListItemBackgroundFocused get() = InterlineListItemBackgroundFocused

  val interlineListItemBorderDefault get() = InterlineListItemBorderDefault
  val interlineListItemBorderHovered get() = InterlineListItemBorderHovered
  val interlineListItemBorderSelected get() = InterlineListItemBorderSelected
  val interlineListItemBorderFocused get() = InterlineListItemBorderFocused

  /**
   * Popup list items repeat the interline layout under "popup.listItem.": twelve keys covering
   * text, background and border.
   */
  val popupListItemTextDefault get() = PopupListItemTextDefault
  val popupListItemTextHovered get() = PopupListItemTextHovered
  val popupListItemTextSelected get() = PopupListItemTextSelected
  val popupListItemTextFocused get() = PopupListItemTextFocused

  val popupListItemBackgroundDefault get() = PopupListItemBackgroundDefault
  val popupListItemBackgroundHovered get() = PopupListItemBackgroundHovered
  val popupListItemBackgroundSelected get() = PopupListItemBackgroundSelected
  val popupListItemBackgroundFocused get() = PopupListItemBackgroundFocused

  val popupListItemBorderDefault get() = PopupListItemBorderDefault
  val popupListItemBorderHovered get() = PopupListItemBorderHovered
  val popupListItemBorderSelected get() = PopupListItemBorderSelected
  val popupListItemBorderFocused get() = PopupListItemBorderFocused

  /**
   * Notification getters cover unread and default backgrounds, a separator, body text and a
   * timestamp color.
   */
  val notificationBackgroundUnread get() = NotificationBackgroundUnread
  val notificationBackgroundDefault get() = NotificationBackgroundDefault
  val notificationSeparator get() = NotificationSeparator
  val notificationText get() = NotificationText
  val notificationTimestamp get() = NotificationTimestamp

  /**
   * Workspace-label getters pair a background and a text key for each of four kinds: space, ssh,
   * wsl and docker. The ssh background getter is named remotLabelBackgroundSSH, so a search for
   * "remoteLabel" does not find it.
   */
  val remoteLabelBackgroundSpace get() = RemoteLabelBackgroundSpace
  val remotLabelBackgroundSSH get() = RemotLabelBackgroundSSH
  val remoteLabelBackgroundWSL get() = RemoteLabelBackgroundWSL
  val remoteLabelBackgroundDocker get() = RemoteLabelBackgroundDocker
  val remoteLabelTextDocker get() = RemoteLabelTextDocker
  val remoteLabelTextSSH get() = RemoteLabelTextSSH
  val remoteLabelTextWSL get() = RemoteLabelTextWSL
  val remoteLabelTextSpace get() = RemoteLabelTextSpace

  /**
   * Host status labels have background colors only, one for each of four states: failed,
   * disconnected, connecting and connected.
   */
  val remoteHostStatusLabelBackgroundFailed get() = RemoteHostStatusLabelBackgroundFailed
  val remoteHostStatusLabelBackgroundDisconnected get() = RemoteHostStatusLabelBackgroundDisconnected
  val remoteHostStatusLabelBackgroundConnecting get() = RemoteHostStatusLabelBackgroundConnecting
  val remoteHostStatusLabelBackgroundConnected get() = RemoteHostStatusLabelBackgroundConnected

  /**
   * Ten user-color getters map to "remote.userColor.background.one" through ".ten". The index is
   * spelled as a word in both the property name and the path.
   */
  val userColorBackgroundOne get() = UserColorBackgroundOne
  val userColorBackgroundTwo get() = UserColorBackgroundTwo
  val userColorBackgroundThree get() = UserColorBackgroundThree
  val userColorBackgroundFour get() = UserColorBackgroundFour
  val userColorBackgroundFive get() = UserColorBackgroundFive
  val userColorBackgroundSix get() = UserColorBackgroundSix
  val userColorBackgroundSeven get() = UserColorBackgroundSeven
  val userColorBackgroundEight get() = UserColorBackgroundEight
  val userColorBackgroundNine get() = UserColorBackgroundNine
  val userColorBackgroundTen get() = UserColorBackgroundTen

  /**
   * The settings marker is a single color entry at "settings.modified.indicator".
   */
  val settingsModifiedIndicator get() = SettingsModifiedIndicator

    // Callers spell many keys in camelCase as well: each name below is the key declared above
    // under the PascalCase name, so both spellings read one theme entry.
    @get:JvmName("backgroundPrimary") val backgroundPrimary = BackgroundPrimary
    /**
     * Every alias carries a JvmName. Without it, the default JVM getter for bannerBackgroundAi and
     * for BannerBackgroundAi would both be getBannerBackgroundAi, a platform declaration clash.
     * Renaming each alias's getter to its own property name keeps both accessors in the object's
     * class.
     */
    @get:JvmName("bannerBackgroundAi") val bannerBackgroundAi = BannerBackgroundAi
    @get:JvmName("bannerBackgroundDangerous") val bannerBackgroundDangerous = BannerBackgroundDangerous
    @get:JvmName("bannerBackgroundPositive") val bannerBackgroundPositive = BannerBackgroundPositive
    @get:JvmName("bannerBackgroundPrimary") val bannerBackgroundPrimary = BannerBackgroundPrimary
    @get:JvmName("bannerBackgroundWarning") val bannerBackgroundWarning = BannerBackgroundWarning
    @get:JvmName("bannerBorderAi") val bannerBorderAi = BannerBorderAi
    @get:JvmName("bannerBorderDangerous") val bannerBorderDangerous = BannerBorderDangerous
    @get:JvmName("bannerBorderPositive") val bannerBorderPositive = BannerBorderPositive
    @get:JvmName("bannerBorderPrimary") val bannerBorderPrimary = BannerBorderPrimary
    @get:JvmName("bannerBorderWarning") val bannerBorderWarning = BannerBorderWarning
    @get:JvmName("bannerText") val bannerText = BannerText
    /**
     * Each alias is a separate property that holds the same reference as its target. It is
     * initialized after its target because the object's members initialize in declaration order.
     */
    @get:JvmName("border") val border = Border
    /**
     * checkboxOffBackgroundHovered is the only checkbox key with a camelCase alias. All other
     * checkbox keys can be reached only by their PascalCase names.
     */
    @get:JvmName("checkboxOffBackgroundHovered") val checkboxOffBackgroundHovered = CheckboxOffBackgroundHovered
    @get:JvmName("checkmarkIcon") val checkmarkIcon = CheckmarkIcon
    @get:JvmName("chevronDownIcon") val chevronDownIcon = ChevronDownIcon
    @get:JvmName("chevronRightIcon") val chevronRightIcon = ChevronRightIcon
    @get:JvmName("closeIcon") val closeIcon = CloseIcon
    /**
     * Only the default, disabled and hovered combobox keys have aliases. None of the error or
     * arrow-button keys do.
     */
    @get:JvmName("comboboxBackgroundDefault") val comboboxBackgroundDefault = ComboboxBackgroundDefault
    @get:JvmName("comboboxBackgroundDisabled") val comboboxBackgroundDisabled = ComboboxBackgroundDisabled
    @get:JvmName("comboboxBorderDefault") val comboboxBorderDefault = ComboboxBorderDefault
    @get:JvmName("comboboxBorderDisabled") val comboboxBorderDisabled = ComboboxBorderDisabled
    @get:JvmName("comboboxBorderHovered") val comboboxBorderHovered = ComboboxBorderHovered
    @get:JvmName("comboboxFocusBorderDefault") val comboboxFocusBorderDefault = ComboboxFocusBorderDefault
    @get:JvmName("comboboxFocusOutlineDefault") val comboboxFocusOutlineDefault = ComboboxFocusOutlineDefault
    @get:JvmName("comboboxTextDefault") val comboboxTextDefault = ComboboxTextDefault
    @get:JvmName("comboboxTextDisabled") val comboboxTextDisabled = ComboboxTextDisabled
    /**
     * These dangerous-button aliases point to the PascalCase members. The lowercase
     * dangerousButtonSeparatorDisabled, declared near the other dangerous keys, is its own
     * property, and this block has no alias for the disabled separator.
     */
    @get:JvmName("dangerousButtonBackgroundDefault") val dangerousButtonBackgroundDefault = DangerousButtonBackgroundDefault
    @get:JvmName("dangerousButtonBackgroundDisabled") val dangerousButtonBackgroundDisabled = DangerousButtonBackgroundDisabled
    @get:JvmName("dangerousButtonBackgroundHovered") val dangerousButtonBackgroundHovered = DangerousButtonBackgroundHovered
    @get:JvmName("dangerousButtonBackgroundPressed") val dangerousButtonBackgroundPressed = DangerousButtonBackgroundPressed
    @get:JvmName("dangerousButtonBorderDefault") val dangerousButtonBorderDefault = DangerousButtonBorderDefault
    @get:JvmName("dangerousButtonBorderDisabled") val dangerousButtonBorderDisabled = DangerousButtonBorderDisabled
    @get:JvmName("dangerousButtonBorderHovered") val dangerousButtonBorderHovered = DangerousButtonBorderHovered
    @get:JvmName("dangerousButtonBorderPressed") val dangerousButtonBorderPressed = DangerousButtonBorderPressed
    @get:JvmName("dangerousButtonSplitFocusBorder") val dangerousButtonSplitFocusBorder = DangerousButtonSplitFocusBorder
    @get:JvmName("dangerousButtonTextDefault") val dangerousButtonTextDefault = DangerousButtonTextDefault
    @get:JvmName("dangerousButtonTextDisabled") val dangerousButtonTextDisabled = DangerousButtonTextDisabled
    @get:JvmName("dangerousButtonTextHovered") val dangerousButtonTextHovered = DangerousButtonTextHovered
    @get:JvmName("dangerousButtonTextPressed") val dangerousButtonTextPressed = DangerousButtonTextPressed
    /**
     * dialogTabHoveredText, dialogTabSelectedText and dialogTabText alias three keys that all
     * share the path "popup.tab.text".
     */
    @get:JvmName("dialogTabBorder") val dialogTabBorder = DialogTabBorder
    @get:JvmName("dialogTabFill") val dialogTabFill = DialogTabFill
    @get:JvmName("dialogTabHoveredFill") val dialogTabHoveredFill = DialogTabHoveredFill
    @get:JvmName("dialogTabHoveredText") val dialogTabHoveredText = DialogTabHoveredText
    @get:JvmName("dialogTabPaneBorder") val dialogTabPaneBorder = DialogTabPaneBorder
    @get:JvmName("dialogTabSelectedFill") val dialogTabSelectedFill = DialogTabSelectedFill
    @get:JvmName("dialogTabSelectedText") val dialogTabSelectedText = DialogTabSelectedText
    @get:JvmName("dialogTabText") val dialogTabText = DialogTabText
    @get:JvmName("editorBackground") val editorBackground = EditorBackground
    @get:JvmName("editorCurrentLineBackgroundDefault") val editorCurrentLineBackgroundDefault = EditorCurrentLineBackgroundDefault
    @get:JvmName("editorCurrentLineBackgroundFocused") val editorCurrentLineBackgroundFocused = EditorCurrentLineBackgroundFocused
    /**
     * All fourteen on-state ghost button keys are aliased here. The off-state ghost keys are not.
     */
    @get:JvmName("ghostButtonOnBackgroundDefault") val ghostButtonOnBackgroundDefault = GhostButtonOnBackgroundDefault
    @get:JvmName("ghostButtonOnBackgroundDisabled") val ghostButtonOnBackgroundDisabled = GhostButtonOnBackgroundDisabled
    @get:JvmName("ghostButtonOnBackgroundHovered") val ghostButtonOnBackgroundHovered = GhostButtonOnBackgroundHovered
    @get:JvmName("ghostButtonOnBackgroundPressed") val ghostButtonOnBackgroundPressed = GhostButtonOnBackgroundPressed
    @get:JvmName("ghostButtonOnBorderDefault") val ghostButtonOnBorderDefault = GhostButtonOnBorderDefault
    @get:JvmName("ghostButtonOnBorderDisabled") val ghostButtonOnBorderDisabled = GhostButtonOnBorderDisabled
    @get:JvmName("ghostButtonOnBorderHovered") val ghostButtonOnBorderHovered = GhostButtonOnBorderHovered
    @get:JvmName("ghostButtonOnBorderPressed") val ghostButtonOnBorderPressed = GhostButtonOnBorderPressed
    @get:JvmName("ghostButtonOnFocusBorder") val ghostButtonOnFocusBorder = GhostButtonOnFocusBorder
    @get:JvmName("ghostButtonOnFocusOutline") val ghostButtonOnFocusOutline = GhostButtonOnFocusOutline
    @get:JvmName("ghostButtonOnTextDefault") val ghostButtonOnTextDefault = GhostButtonOnTextDefault
    @get:JvmName("ghostButtonOnTextDisabled") val ghostButtonOnTextDisabled = GhostButtonOnTextDisabled
    @get:JvmName("ghostButtonOnTextHovered") val ghostButtonOnTextHovered = GhostButtonOnTextHovered
    @get:JvmName("ghostButtonOnTextPressed") val ghostButtonOnTextPressed = GhostButtonOnTextPressed
    /**
     * iconSize is the one Dp-typed alias. The icon aliases such as closeIcon and searchIcon hold
     * String keys, so not every alias is a Color key.
     */
    @get:JvmName("iconSize") val iconSize = IconSize
    @get:JvmName("listItemCursorBorder") val listItemCursorBorder = ListItemCursorBorder
    @get:JvmName("moreVerticalIcon") val moreVerticalIcon = MoreVerticalIcon
    @get:JvmName("partialCheckmarkIcon") val partialCheckmarkIcon = PartialCheckmarkIcon
    @get:JvmName("popupBackground") val popupBackground = PopupBackground
    @get:JvmName("popupBorder") val popupBorder = PopupBorder
    @get:JvmName("popupCloseIcon") val popupCloseIcon = PopupCloseIcon
    @get:JvmName("popupText") val popupText = PopupText
    /**
     * All four progress-bar keys are aliased, in the same order as their declarations under the
     * progress bar group.
     */
    @get:JvmName("progressDeterminateBackground") val progressDeterminateBackground = ProgressDeterminateBackground
    @get:JvmName("progressDeterminateForeground") val progressDeterminateForeground = ProgressDeterminateForeground
    @get:JvmName("progressIndeterminateForeground") val progressIndeterminateForeground = ProgressIndeterminateForeground
    @get:JvmName("progressIndeterminateForegroundAccent") val progressIndeterminateForegroundAccent = ProgressIndeterminateForegroundAccent
    @get:JvmName("searchIcon") val searchIcon = SearchIcon
    /**
     * The secondary button aliases cover all seventeen secondary keys, from the four background
     * states through the split focus border.
     */
    @get:JvmName("secondaryButtonBackgroundDefault") val secondaryButtonBackgroundDefault = SecondaryButtonBackgroundDefault
    @get:JvmName("secondaryButtonBackgroundDisabled") val secondaryButtonBackgroundDisabled = SecondaryButtonBackgroundDisabled
    @get:JvmName("secondaryButtonBackgroundHovered") val secondaryButtonBackgroundHovered = SecondaryButtonBackgroundHovered
    @get:JvmName("secondaryButtonBackgroundPressed") val secondaryButtonBackgroundPressed = SecondaryButtonBackgroundPressed
    @get:JvmName("secondaryButtonBorderDefault") val secondaryButtonBorderDefault = SecondaryButtonBorderDefault
    @get:JvmName("secondaryButtonBorderDisabled") val secondaryButtonBorderDisabled = SecondaryButtonBorderDisabled
    @get:JvmName("secondaryButtonBorderHovered") val secondaryButtonBorderHovered = SecondaryButtonBorderHovered
    @get:JvmName("secondaryButtonBorderPressed") val secondaryButtonBorderPressed = SecondaryButtonBorderPressed
    @get:JvmName("secondaryButtonFocusBorder") val secondaryButtonFocusBorder = SecondaryButtonFocusBorder
    @get:JvmName("secondaryButtonFocusOutline") val secondaryButtonFocusOutline = SecondaryButtonFocusOutline
    @get:JvmName("secondaryButtonSeparatorDefault") val secondaryButtonSeparatorDefault = SecondaryButtonSeparatorDefault
    @get:JvmName("secondaryButtonSeparatorDisabled") val secondaryButtonSeparatorDisabled = SecondaryButtonSeparatorDisabled
    @get:JvmName("secondaryButtonSplitFocusBorder") val secondaryButtonSplitFocusBorder = SecondaryButtonSplitFocusBorder
    @get:JvmName("secondaryButtonTextDefault") val secondaryButtonTextDefault = SecondaryButtonTextDefault
    @get:JvmName("secondaryButtonTextDisabled") val secondaryButtonTextDisabled = SecondaryButtonTextDisabled
    @get:JvmName("secondaryButtonTextHovered") val secondaryButtonTextHovered = SecondaryButtonTextHovered
    @get:JvmName("secondaryButtonTextPressed") val secondaryButtonTextPressed = SecondaryButtonTextPressed
    @get:JvmName("separatorDefault") val separatorDefault = SeparatorDefault
    /**
     * sync aliases the Sync icon key, whose path is "icons.progress", not a path containing
     * "sync".
     */
    @get:JvmName("sync") val sync = Sync
    @get:JvmName("textDimmed") val textDimmed = TextDimmed
    @get:JvmName("textPrimary") val textPrimary = TextPrimary
    @get:JvmName("textSecondary") val textSecondary = TextSecondary
    /**
     * themeKind aliases the metadata key declared at the top of the object. It is the one alias
     * whose value type is the theme-kind type rather than Color, String or Dp.
     */
    @get:JvmName("themeKind") val themeKind = ThemeKind
    /**
     * The toggle-button aliases cover every off-state key here and every on-state key just below,
     * twenty-eight in all.
     */
    @get:JvmName("toggleButtonOffBackgroundDefault") val toggleButtonOffBackgroundDefault = ToggleButtonOffBackgroundDefault
    @get:JvmName("toggleButtonOffBackgroundDisabled") val toggleButtonOffBackgroundDisabled = ToggleButtonOffBackgroundDisabled
    @get:JvmName("toggleButtonOffBackgroundHovered") val toggleButtonOffBackgroundHovered = ToggleButtonOffBackgroundHovered
    @get:JvmName("toggleButtonOffBackgroundPressed") val toggleButtonOffBackgroundPressed = ToggleButtonOffBackgroundPressed
    @get:JvmName("toggleButtonOffBorderDefault") val toggleButtonOffBorderDefault = ToggleButtonOffBorderDefault
    @get:JvmName("toggleButtonOffBorderDisabled") val toggleButtonOffBorderDisabled = ToggleButtonOffBorderDisabled
    @get:JvmName("toggleButtonOffBorderHovered") val toggleButtonOffBorderHovered = ToggleButtonOffBorderHovered
    @get:JvmName("toggleButtonOffBorderPressed") val toggleButtonOffBorderPressed = ToggleButtonOffBorderPressed
    @get:JvmName("toggleButtonOffFocusBorder") val toggleButtonOffFocusBorder = ToggleButtonOffFocusBorder
    @get:JvmName("toggleButtonOffFocusOutline") val toggleButtonOffFocusOutline = ToggleButtonOffFocusOutline
    @get:JvmName("toggleButtonOffTextDefault") val toggleButtonOffTextDefault = ToggleButtonOffTextDefault
    @get:JvmName("toggleButtonOffTextDisabled") val toggleButtonOffTextDisabled = ToggleButtonOffTextDisabled
    @get:JvmName("toggleButtonOffTextHovered") val toggleButtonOffTextHovered = ToggleButtonOffTextHovered
    @get:JvmName("toggleButtonOffTextPressed") val toggleButtonOffTextPressed = ToggleButtonOffTextPressed
    @get:JvmName("toggleButtonOnBackgroundDefault") val toggleButtonOnBackgroundDefault = ToggleButtonOnBackgroundDefault
    @get:JvmName("toggleButtonOnBackgroundDisabled") val toggleButtonOnBackgroundDisabled = ToggleButtonOnBackgroundDisabled
    @get:JvmName("toggleButtonOnBackgroundHovered") val toggleButtonOnBackgroundHovered = ToggleButtonOnBackgroundHovered
    @get:JvmName("toggleButtonOnBackgroundPressed") val toggleButtonOnBackgroundPressed = ToggleButtonOnBackgroundPressed
    @get:JvmName("toggleButtonOnBorderDefault") val toggleButtonOnBorderDefault = ToggleButtonOnBorderDefault
    @get:JvmName("toggleButtonOnBorderDisabled") val toggleButtonOnBorderDisabled = ToggleButtonOnBorderDisabled
    @get:JvmName("toggleButtonOnBorderHovered") val toggleButtonOnBorderHovered = ToggleButtonOnBorderHovered
    @get:JvmName("toggleButtonOnBorderPressed") val toggleButtonOnBorderPressed = ToggleButtonOnBorderPressed
    @get:JvmName("toggleButtonOnFocusBorder") val toggleButtonOnFocusBorder = ToggleButtonOnFocusBorder
    @get:JvmName("toggleButtonOnFocusOutline") val toggleButtonOnFocusOutline = ToggleButtonOnFocusOutline
    @get:JvmName("toggleButtonOnTextDefault") val toggleButtonOnTextDefault = ToggleButtonOnTextDefault
    @get:JvmName("toggleButtonOnTextDisabled") val toggleButtonOnTextDisabled = ToggleButtonOnTextDisabled
    @get:JvmName("toggleButtonOnTextHovered") val toggleButtonOnTextHovered = ToggleButtonOnTextHovered
    @get:JvmName("toggleButtonOnTextPressed") val toggleButtonOnTextPressed = ToggleButtonOnTextPressed
    /**
     * The two tooltip text aliases and treeFocusBorder close the block. Keys not listed in this
     * block are reachable only by their PascalCase names.
     */
    @get:JvmName("tooltipTextPrimary") val tooltipTextPrimary = TooltipTextPrimary
    @get:JvmName("tooltipTextSecondary") val tooltipTextSecondary = TooltipTextSecondary
    @get:JvmName("treeFocusBorder") val treeFocusBorder = TreeFocusBorder
}

  /**
   * These values are declared at file level with private visibility, so only code in this file can
   * see them. Other code reaches them solely through the lowercase getters inside ThemeKeys. They
   * are created with the file's top-level state, which on the JVM belongs to a different class
   * from the object.
   */
  private val TerminalAnsiTextWhite = ThemeKey<Color>("terminal.ansiColors.foreground.ansiWhite")
  private val TerminalAnsiTextBrightBlack = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightBlack")
  private val TerminalAnsiTextBrightRed = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightRed")
  private val TerminalAnsiTextBrightGreen = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightGreen")
  private val TerminalAnsiTextBrightYellow = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightYellow")
  private val TerminalAnsiTextBrightBlue = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightBlue")
  private val TerminalAnsiTextBrightMagenta = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightMagenta")
  private val TerminalAnsiTextBrightCyan = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightCyan")
  private val TerminalAnsiTextBrightWhite = ThemeKey<Color>("terminal.ansiColors.foreground.ansiBrightWhite")

  // list items
  private val ListItemTextDefault = ThemeKey<Color>("listItem.text.default")
  /**
   * The secondary list-item text path has no counterpart among the interline or popup list-item
   * keys.
   */
  private val ListItemTextSecondary = ThemeKey<Color>("listItem.text.secondary")
  private val ListItemTextHovered = ThemeKey<Color>("listItem.text.hovered")
  private val ListItemTextSelected = ThemeKey<Color>("listItem.text.selected")
  private val ListItemTextFocused = ThemeKey<Color>("listItem.text.focused")

  private val ListItemBackgroundDefault = ThemeKey<Color>("listItem.background.default")
  private val ListItemBackgroundHovered = ThemeKey<Color>("listItem.background.hovered")
  private val ListItemBackgroundSelected = ThemeKey<Color>("listItem.background.selected")
  private val ListItemBackgroundFocused = ThemeKey<Color>("listItem.background.focused")
  /**
   * The drag-and-drop background reads "listItem.background.dnd". It is distinct from the root
   * DragAndDropBackground entry at "dragAndDrop.background".
   */
  private val ListItemBackgroundDragAndDrop = ThemeKey<Color>("listItem.background.dnd")

  private val ListItemBorderDefault = ThemeKey<Color>("listItem.border.default")
  private val ListItemBorderHovered = ThemeKey<Color>("listItem.border.hovered")
  private val ListItemBorderSelected = ThemeKey<Color>("listItem.border.selected")
  private val ListItemBorderFocused = ThemeKey<Color>("listItem.border.focused")

  // interline list items
  private val InterlineListItemTextDefault = ThemeKey<Color>("editor.interline.listItem.text.default")
  /**
   * The interline list-item text keys read paths under "editor.interline.", beside the
   * InterlineBackground key at "editor.interline.block.background".
   */
  private val InterlineListItemTextHovered = ThemeKey<Color>("editor.interline.listItem.text.hovered")
  private val InterlineListItemTextSelected = ThemeKey<Color>("editor.interline.listItem.text.selected")
  private val InterlineListItemTextFocused = ThemeKey<Color>("editor.interline.listItem.text.focused")

  private val InterlineListItemBackgroundDefault = ThemeKey<Color>("editor.interline.listItem.background.default")
  private val InterlineListItemBackgroundHovered = ThemeKey<Color>("editor.interline.listItem.background.hovered")
  private val InterlineListItemBackgroundSelected = ThemeKey<Color>("editor.interline.listItem.background.selected")
  private val InterlineListItemBackgroundFocused = ThemeKey<Color>("editor.interline.listItem.background.focused")

  private val InterlineListItemBorderDefault = ThemeKey<Color>("editor.interline.listItem.border.default")
  private val InterlineListItemBorderHovered = ThemeKey<Color>("editor.interline.listItem.border.hovered")
  private val InterlineListItemBorderSelected = ThemeKey<Color>("editor.interline.listItem.border.selected")
  private val InterlineListItemBorderFocused = ThemeKey<Color>("editor.interline.listItem.border.focused")

  // popup list items
  private val PopupListItemTextDefault = ThemeKey<Color>("popup.listItem.text.default")
  /**
   * The popup list-item keys sit under "popup.", next to PopupBackground and the dialog tab keys.
   */
  private val PopupListItemTextHovered = ThemeKey<Color>("popup.listItem.text.hovered")
  private val PopupListItemTextSelected = ThemeKey<Color>("popup.listItem.text.selected")
  private val PopupListItemTextFocused = ThemeKey<Color>("popup.listItem.text.focused")

  private val PopupListItemBackgroundDefault = ThemeKey<Color>("popup.listItem.background.default")
  private val PopupListItemBackgroundHovered = ThemeKey<Color>("popup.listItem.background.hovered")
  private val PopupListItemBackgroundSelected = ThemeKey<Color>("popup.listItem.background.selected")
  private val PopupListItemBackgroundFocused = ThemeKey<Color>("popup.listItem.background.focused")

  private val PopupListItemBorderDefault = ThemeKey<Color>("popup.listItem.border.default")
  private val PopupListItemBorderHovered = ThemeKey<Color>("popup.listItem.border.hovered")
  private val PopupListItemBorderSelected = ThemeKey<Color>("popup.listItem.border.selected")
  private val PopupListItemBorderFocused = ThemeKey<Color>("popup.listItem.border.focused")

  // notifications
  private val NotificationBackgroundUnread = ThemeKey<Color>("notification.background.unread")
  /**
   * The default and unread notification backgrounds are separate paths, so unread items can be
   * colored apart from read ones.
   */
  private val NotificationBackgroundDefault = ThemeKey<Color>("notification.background.default")
  private val NotificationSeparator = ThemeKey<Color>("notification.separator")
  private val NotificationText = ThemeKey<Color>("notification.text")
  private val NotificationTimestamp = ThemeKey<Color>("notification.timestamp")

  // remote workspace status labels
  private val RemoteLabelBackgroundSpace = ThemeKey<Color>("remoteWorkspaceStatusLabel.background.space")
  /**
   * The private value keeps the same spelling as its getter, RemotLabelBackgroundSSH, while its
   * path reads "remoteWorkspaceStatusLabel.background.ssh".
   */
  private val RemotLabelBackgroundSSH = ThemeKey<Color>("remoteWorkspaceStatusLabel.background.ssh")
  private val RemoteLabelBackgroundWSL = ThemeKey<Color>("remoteWorkspaceStatusLabel.background.wsl")
  private val RemoteLabelBackgroundDocker = ThemeKey<Color>("remoteWorkspaceStatusLabel.background.docker")
  private val RemoteLabelTextDocker = ThemeKey<Color>("remoteWorkspaceStatusLabel.text.docker")
  private val RemoteLabelTextSSH = ThemeKey<Color>("remoteWorkspaceStatusLabel.text.ssh")
  private val RemoteLabelTextWSL = ThemeKey<Color>("remoteWorkspaceStatusLabel.text.wsl")
  private val RemoteLabelTextSpace = ThemeKey<Color>("remoteWorkspaceStatusLabel.text.space")

  // remote host status labels
  private val RemoteHostStatusLabelBackgroundFailed = ThemeKey<Color>("remoteHostStatusLabel.background.failed")
  /**
   * Host-status paths sit under "remoteHostStatusLabel.", separate from the workspace labels'
   * "remoteWorkspaceStatusLabel." prefix.
   */
  private val RemoteHostStatusLabelBackgroundDisconnected = ThemeKey<Color>("remoteHostStatusLabel.background.disconnected")
  private val RemoteHostStatusLabelBackgroundConnecting = ThemeKey<Color>("remoteHostStatusLabel.background.connecting")
  private val RemoteHostStatusLabelBackgroundConnected = ThemeKey<Color>("remoteHostStatusLabel.background.connected")

  // user colors
  private val UserColorBackgroundOne = ThemeKey<Color>("remote.userColor.background.one")
  /**
   * The user-color paths nest under "remote.", so all ten entries share the
   * "remote.userColor.background." prefix and differ only in the word index.
   */
  private val UserColorBackgroundTwo = ThemeKey<Color>("remote.userColor.background.two")
  private val UserColorBackgroundThree = ThemeKey<Color>("remote.userColor.background.three")
  private val UserColorBackgroundFour = ThemeKey<Color>("remote.userColor.background.four")
  private val UserColorBackgroundFive = ThemeKey<Color>("remote.userColor.background.five")
  private val UserColorBackgroundSix = ThemeKey<Color>("remote.userColor.background.six")
  private val UserColorBackgroundSeven = ThemeKey<Color>("remote.userColor.background.seven")
  private val UserColorBackgroundEight = ThemeKey<Color>("remote.userColor.background.eight")
  private val UserColorBackgroundNine = ThemeKey<Color>("remote.userColor.background.nine")
  private val UserColorBackgroundTen = ThemeKey<Color>("remote.userColor.background.ten")

  // settings
  private val SettingsModifiedIndicator = ThemeKey<Color>("settings.modified.indicator")
