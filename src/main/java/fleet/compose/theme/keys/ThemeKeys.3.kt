package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.text.TextSpec
import elnovia.model.ThemeKey

/**
 * Each key pairs a dotted id string with the value type read for it. The string is the name of the
 * entry in theme data, so changing it makes the key read another entry. Two properties with one
 * string read the same entry.
 */
object ThemeKeys {
    val SmartModeBackgroundEnabled: ThemeKey<Color> = ThemeKey("smartMode.background.enabled")
    val SmartModeBackgroundError: ThemeKey<Color> = ThemeKey("smartMode.background.error")
    val SmartModeBorderLoading: ThemeKey<Color> = ThemeKey("smartMode.border.loading")

    val ToolBackground: ThemeKey<Color> = ThemeKey("tool.background")

    val PopupEditorBackground: ThemeKey<Color> = ThemeKey("popup.editor.background")

    val DragAndDropBackground: ThemeKey<Color> = ThemeKey("dragAndDrop.background")

    val ProblemsWidgetCheckmarkBackground: ThemeKey<Color> = ThemeKey("problemsWidget.checkmark.background")
    val ProblemsWidgetCheckmarkForeground: ThemeKey<Color> = ThemeKey("problemsWidget.checkmark.foreground")

    val IconBackgroundRed: ThemeKey<Color> = ThemeKey("icon.background.red")
    val IconBackgroundGreen: ThemeKey<Color> = ThemeKey("icon.background.green")
    val IconBackgroundBlue: ThemeKey<Color> = ThemeKey("icon.background.blue")
    val IconBackgroundOrange: ThemeKey<Color> = ThemeKey("icon.background.orange")
    val IconBackgroundCyan: ThemeKey<Color> = ThemeKey("icon.background.cyan")

    val ScrollBarThumbDefault: ThemeKey<Color> = ThemeKey("scrollbar.thumb.default")
    val ScrollBarThumbPressed: ThemeKey<Color> = ThemeKey("scrollbar.thumb.pressed")
    val ScrollBarThumbHovered: ThemeKey<Color> = ThemeKey("scrollbar.thumb.hovered")
    val ScrollBarTrackDefault: ThemeKey<Color> = ThemeKey("scrollbar.track.default")
    val ScrollBarTrackPressed: ThemeKey<Color> = ThemeKey("scrollbar.track.pressed")
    val ScrollBarTrackHovered: ThemeKey<Color> = ThemeKey("scrollbar.track.hovered")

    val SwitchOnThumb: ThemeKey<Color> = ThemeKey("switch.on.thumb")
    val SwitchOnTrackDefault: ThemeKey<Color> = ThemeKey("switch.on.track.default")
    val SwitchOnTrackHovered: ThemeKey<Color> = ThemeKey("switch.on.track.hovered")
    val SwitchOffThumb: ThemeKey<Color> = ThemeKey("switch.off.thumb")
    val SwitchOffTrackDefault: ThemeKey<Color> = ThemeKey("switch.off.track.default")
    val SwitchOffTrackHovered: ThemeKey<Color> = ThemeKey("switch.off.track.hovered")

    /**
     * These keys carry a TextSpec, not a Color, so the value stored under each id must fit that
     * type.
     */
    val TabTextSpec: ThemeKey<TextSpec> = ThemeKey("tab.textSpec")
    val TabPreviewTextSpec: ThemeKey<TextSpec> = ThemeKey("tab.preview.textSpec")

    val TabPanelBackground: ThemeKey<Color> = ThemeKey("tabPanel.background")

    val TabPanelBorder: ThemeKey<Color> = ThemeKey("tabPanel.border")

    val TabIndicator: ThemeKey<Color> = ThemeKey("tab.indicator")

    val TabText: ThemeKey<Color> = ThemeKey("tab.text")
    /**
     * Same id as TabText, so hovered tab text reads the same theme entry as plain tab text; a
     * theme cannot give it a separate colour under this id.
     */
    val TabHoveredText: ThemeKey<Color> = ThemeKey("tab.text")
    /**
     * Also "tab.text": default, hovered and selected tab text all resolve through one id.
     */
    val TabSelectedText: ThemeKey<Color> = ThemeKey("tab.text")

    /**
     * Tab fill ids use "background.<state>", not the property's "Fill" wording.
     */
    val TabFill: ThemeKey<Color> = ThemeKey("tab.background.default")
    val TabHoveredFill: ThemeKey<Color> = ThemeKey("tab.background.hovered")
    val TabSelectedFill: ThemeKey<Color> = ThemeKey("tab.background.selected")

    /**
     * Dialog tab keys sit under "popup.", parallel to the plain tab ids.
     */
    val DialogTabPaneFill: ThemeKey<Color> = ThemeKey("popup.tabPanel.background")

    val DialogTabPaneBorder: ThemeKey<Color> = ThemeKey("popup.tabPanel.border")

    val DialogTabText: ThemeKey<Color> = ThemeKey("popup.tab.text")
    /**
     * Hovered and selected dialog tab text share DialogTabText's id, so all three read one
     * "popup.tab.text" entry.
     */
    val DialogTabHoveredText: ThemeKey<Color> = ThemeKey("popup.tab.text")
    val DialogTabSelectedText: ThemeKey<Color> = ThemeKey("popup.tab.text")
    /**
     * The property is named Border but reads the "popup.tab.indicator" entry, the popup
     * counterpart of TabIndicator.
     */
    val DialogTabBorder: ThemeKey<Color> = ThemeKey("popup.tab.indicator")
    val DialogTabFill: ThemeKey<Color> = ThemeKey("popup.tab.background.default")
    val DialogTabHoveredFill: ThemeKey<Color> = ThemeKey("popup.tab.background.hovered")
    val DialogTabSelectedFill: ThemeKey<Color> = ThemeKey("popup.tab.background.selected")

    val GitDiffBackgroundAdded: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.added")
    /**
     * The inactive variant reuses the active "added" id, so it follows whatever colour the theme
     * gives added lines. A separate inactive colour needs a new id string.
     */
    val GitDiffBackgroundAddedInactive: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.added")
    val GitDiffBackgroundDeleted: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.deleted")
    /**
     * Shares the id of GitDiffBackgroundDeleted, as the "added" pair above does.
     */
    val GitDiffBackgroundDeletedInactive: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.deleted")
    val GitDiffBackgroundModified: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.modified")
    /**
     * Shares the id of GitDiffBackgroundModified.
     */
    val GitDiffBackgroundModifiedInactive: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.modified")
    val GitDiffBackgroundConflict: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.conflict")
    val GitDiffBackgroundBlame: ThemeKey<Color> = ThemeKey("editor.gitDiff.background.blame")

    val GitDiffTextAdded: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.added")
    val GitDiffTextDeleted: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.deleted")
    val GitDiffTextModified: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.modified")
    val GitDiffTextConflict: ThemeKey<Color> = ThemeKey("editor.gitDiff.text.conflict")

    val GitBranchTagLocalText: ThemeKey<Color> = ThemeKey("gitBranchTag.local.text")
    val GitBranchTagLocalBackground: ThemeKey<Color> = ThemeKey("gitBranchTag.local.background")
    val GitBranchTagLocalBorder: ThemeKey<Color> = ThemeKey("gitBranchTag.local.border")
    val GitBranchTagRemoteText: ThemeKey<Color> = ThemeKey("gitBranchTag.remote.text")
    val GitBranchTagRemoteBackground: ThemeKey<Color> = ThemeKey("gitBranchTag.remote.background")
    val GitBranchTagRemoteBorder: ThemeKey<Color> = ThemeKey("gitBranchTag.remote.border")

    val SecondaryButtonFocusOutline: ThemeKey<Color> = ThemeKey("button.secondary.focusOutline")
    val SecondaryButtonFocusBorder: ThemeKey<Color> = ThemeKey("button.secondary.focusBorder")

    val SecondaryButtonSeparatorDefault: ThemeKey<Color> = ThemeKey("button.secondary.separator.default")
    val SecondaryButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.secondary.separator.disabled")

    val SecondaryButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.secondary.split.focusBorder")

    val SecondaryButtonBackgroundDefault: ThemeKey<Color> = ThemeKey("button.secondary.background.default")
    val SecondaryButtonBackgroundHovered: ThemeKey<Color> = ThemeKey("button.secondary.background.hovered")
    val SecondaryButtonBackgroundPressed: ThemeKey<Color> = ThemeKey("button.secondary.background.pressed")
    val SecondaryButtonBackgroundDisabled: ThemeKey<Color> = ThemeKey("button.secondary.background.disabled")

    val SecondaryButtonTextDefault: ThemeKey<Color> = ThemeKey("button.secondary.text.default")
    val SecondaryButtonTextHovered: ThemeKey<Color> = ThemeKey("button.secondary.text.hovered")
    val SecondaryButtonTextPressed: ThemeKey<Color> = ThemeKey("button.secondary.text.pressed")
    val SecondaryButtonTextDisabled: ThemeKey<Color> = ThemeKey("button.secondary.text.disabled")

    val SecondaryButtonBorderDefault: ThemeKey<Color> = ThemeKey("button.secondary.border.default")
    val SecondaryButtonBorderHovered: ThemeKey<Color> = ThemeKey("button.secondary.border.hovered")
    val SecondaryButtonBorderPressed: ThemeKey<Color> = ThemeKey("button.secondary.border.pressed")
    val SecondaryButtonBorderDisabled: ThemeKey<Color> = ThemeKey("button.secondary.border.disabled")
}
