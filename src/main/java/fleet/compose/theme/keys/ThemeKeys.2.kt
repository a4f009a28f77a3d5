package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey

/**
 * Every entry is a ThemeKey<Color> whose string follows component.part.state. The state is one of
 * default, focused, hovered, pressed, disabled or error. Code uses the Kotlin names, while theme
 * data lines up with the strings. Renaming a val therefore only affects callers, but editing a
 * string changes which theme entry is read. As an object, ThemeKeys builds all keys together on
 * first access.
 */
object ThemeKeys {
    /**
     * Each folded-mark part comes as a focused and default pair, so a caller choosing by focus
     * state needs both strings present.
     */
    val EditorSelectableFoldedMarkBackgroundFocused =
        ThemeKey<Color>("editor.selectableFoldedMark.background.focused")
    val EditorSelectableFoldedMarkBackgroundDefault =
        ThemeKey<Color>("editor.selectableFoldedMark.background.default")
    val EditorSelectableFoldedMarkTextFocused =
        ThemeKey<Color>("editor.selectableFoldedMark.text.focused")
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
    val TreeCompactFolderSeparator = ThemeKey<Color>("tree.compactFolder.separator")
    val TreeCompactFolderSelectorDefault =
        ThemeKey<Color>("tree.compactFolder.selector.default")
    val TreeCompactFolderSelectorFocused =
        ThemeKey<Color>("tree.compactFolder.selector.focused")

    // Progress bar
    val ProgressDeterminateBackground =
        ThemeKey<Color>("progressBar.determinate.background")
    val ProgressDeterminateForeground =
        ThemeKey<Color>("progressBar.determinate.foreground")
    val ProgressIndeterminateForeground =
        ThemeKey<Color>("progressBar.indeterminate.foreground")
    /**
     * The indeterminate bar has two foreground colours and no background key of its own, unlike
     * the determinate bar.
     */
    val ProgressIndeterminateForegroundAccent =
        ThemeKey<Color>("progressBar.indeterminate.foregroundAccent")

    // Combobox
    val ComboboxArrowButtonBackgroundDefault =
        ThemeKey<Color>("combobox.arrowButton.background.default")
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
    val CheckboxIconDisabled = ThemeKey<Color>("checkbox.icon.disabled")
    val CheckboxTextDefault = ThemeKey<Color>("checkbox.text.default")
    val CheckboxTextDisabled = ThemeKey<Color>("checkbox.text.disabled")
    val CheckboxOffFocusOutline =
        ThemeKey<Color>("checkbox.off.focusOutline")
    /**
     * The name says "Focused" where CheckboxOnFocusBorder says "Focus", yet both map to a plain
     * focusBorder string, so search by string rather than by name.
     */
    val CheckboxOffFocusedBorder =
        ThemeKey<Color>("checkbox.off.focusBorder")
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
     * The on keys mirror the off keys part for part and state for state, only listed in a
     * different order.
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
     * The "FocusRing" names map to "focusOutline" strings. "InputFocused" stands for the default
     * state, and error is the only other state.
     */
    val InputErrorFocusedFocusRing =
        ThemeKey<Color>("inputField.focusOutline.error")
    val InputFieldFocusBorderDefault =
        ThemeKey<Color>("inputField.focusBorder.default")
    val InputFieldFocusBorderError =
        ThemeKey<Color>("inputField.focusBorder.error")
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

    // Smart Mode
    val SmartModeBackgroundEnabled =
        ThemeKey<Color>("smartMode.background.enabled")

}
