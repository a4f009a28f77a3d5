package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey

/**
 * Holds the Color theme keys for terminal text, list items, notifications, remote labels, user
 * colors and settings. Each key carries a dotted string id; renaming a Kotlin property leaves that
 * id unchanged, and changing the id leaves the property name unchanged.
 */
class ThemeKeys {
  /**
   * Private, so the keys are reachable only through the instance getters below. The companion
   * creates them once, when ThemeKeys is first used.
   */
  private companion object {
    /**
     * Terminal entries here cover the white foreground and the eight bright foregrounds, all under
     * "terminal.ansiColors.foreground.".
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
     * Secondary text exists only for plain list items; the interline and popup groups have no such
     * key.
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
     * The id ends in "dnd" while the property says DragAndDrop, so search by the string when
     * matching it against theme data.
     */
    private val ListItemBackgroundDragAndDrop = ThemeKey<Color>("listItem.background.dnd")

    private val ListItemBorderDefault = ThemeKey<Color>("listItem.border.default")
    private val ListItemBorderHovered = ThemeKey<Color>("listItem.border.hovered")
    private val ListItemBorderSelected = ThemeKey<Color>("listItem.border.selected")
    private val ListItemBorderFocused = ThemeKey<Color>("listItem.border.focused")

    // interline list items
    private val InterlineListItemTextDefault = ThemeKey<Color>("editor.interline.listItem.text.default")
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
    private val NotificationBackgroundDefault = ThemeKey<Color>("notification.background.default")
    private val NotificationSeparator = ThemeKey<Color>("notification.separator")
    private val NotificationText = ThemeKey<Color>("notification.text")
    private val NotificationTimestamp = ThemeKey<Color>("notification.timestamp")

    // remote workspace status labels
    private val RemoteLabelBackgroundSpace = ThemeKey<Color>("remoteWorkspaceStatusLabel.background.space")
    /**
     * The property and getter are spelled RemotLabel, but the id still uses the
     * remoteWorkspaceStatusLabel prefix shared by the other labels. Callers reach it through
     * remotLabelBackgroundSSH.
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
    private val RemoteHostStatusLabelBackgroundDisconnected = ThemeKey<Color>("remoteHostStatusLabel.background.disconnected")
    private val RemoteHostStatusLabelBackgroundConnecting = ThemeKey<Color>("remoteHostStatusLabel.background.connecting")
    private val RemoteHostStatusLabelBackgroundConnected = ThemeKey<Color>("remoteHostStatusLabel.background.connected")

    // user colors
    private val UserColorBackgroundOne = ThemeKey<Color>("remote.userColor.background.one")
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
  }

  /**
   * These getters have no backing field. Each call returns the one key held by the companion, so
   * every ThemeKeys instance hands out the same objects.
   */
  val terminalAnsiTextWhite get() = TerminalAnsiTextWhite
  val terminalAnsiTextBrightBlack get() = TerminalAnsiTextBrightBlack
  val terminalAnsiTextBrightRed get() = TerminalAnsiTextBrightRed
  val terminalAnsiTextBrightGreen get() = TerminalAnsiTextBrightGreen
  val terminalAnsiTextBrightYellow get() = TerminalAnsiTextBrightYellow
  val terminalAnsiTextBrightBlue get() = TerminalAnsiTextBrightBlue
  val terminalAnsiTextBrightMagenta get() = TerminalAnsiTextBrightMagenta
  val terminalAnsiTextBrightCyan get() = TerminalAnsiTextBrightCyan
  val terminalAnsiTextBrightWhite get() = TerminalAnsiTextBrightWhite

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

  val notificationBackgroundUnread get() = NotificationBackgroundUnread
  val notificationBackgroundDefault get() = NotificationBackgroundDefault
  val notificationSeparator get() = NotificationSeparator
  val notificationText get() = NotificationText
  val notificationTimestamp get() = NotificationTimestamp

  /**
   * Getter names match the property names above, including remotLabelBackgroundSSH, so a rename
   * has to touch both places.
   */
  val remoteLabelBackgroundSpace get() = RemoteLabelBackgroundSpace
  val remotLabelBackgroundSSH get() = RemotLabelBackgroundSSH
  val remoteLabelBackgroundWSL get() = RemoteLabelBackgroundWSL
  val remoteLabelBackgroundDocker get() = RemoteLabelBackgroundDocker
  val remoteLabelTextDocker get() = RemoteLabelTextDocker
  val remoteLabelTextSSH get() = RemoteLabelTextSSH
  val remoteLabelTextWSL get() = RemoteLabelTextWSL
  val remoteLabelTextSpace get() = RemoteLabelTextSpace

  val remoteHostStatusLabelBackgroundFailed get() = RemoteHostStatusLabelBackgroundFailed
  val remoteHostStatusLabelBackgroundDisconnected get() = RemoteHostStatusLabelBackgroundDisconnected
  val remoteHostStatusLabelBackgroundConnecting get() = RemoteHostStatusLabelBackgroundConnecting
  val remoteHostStatusLabelBackgroundConnected get() = RemoteHostStatusLabelBackgroundConnected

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

  val settingsModifiedIndicator get() = SettingsModifiedIndicator
}
