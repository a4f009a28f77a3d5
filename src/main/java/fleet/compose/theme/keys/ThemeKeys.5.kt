package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import elnovia.model.ThemeKey

/**
 * Each property pairs a Kotlin name with a dotted string id, and every key here is typed Color.
 * Ids follow the pattern component, then on or off where a variant exists, then part, then state,
 * as in "tileButton.on.text.hovered". The string is what sets one key apart from another, so
 * editing an id changes which entry a key refers to, while renaming only the property does not.
 */
public object ThemeKeys {

  /**
   * The dangerous button has no on or off segment. Its separator has only a disabled state here,
   * and its split focus border has no state segment at all.
   */
  public val DangerousButtonSeparatorDisabled: ThemeKey<Color> = ThemeKey("button.dangerous.separator.disabled")
  public val DangerousButtonSplitFocusBorder: ThemeKey<Color> = ThemeKey("button.dangerous.split.focusBorder")
  /**
   * Every dangerous background, text and border part comes in the same four states: default,
   * hovered, pressed and disabled.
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
   * Tile button keys are listed with their states in alphabetical order, while the other groups
   * list default, hovered, pressed and then disabled. No property reads another, so the order in
   * which they are declared has no effect on their values.
   */
  public val TileButtonOffBackgroundDefault: ThemeKey<Color> = ThemeKey("tileButton.off.background.default")
  public val TileButtonOffBackgroundDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.background.disabled")
  public val TileButtonOffBackgroundHovered: ThemeKey<Color> = ThemeKey("tileButton.off.background.hovered")
  public val TileButtonOffBackgroundPressed: ThemeKey<Color> = ThemeKey("tileButton.off.background.pressed")
  public val TileButtonOffBorderDefault: ThemeKey<Color> = ThemeKey("tileButton.off.border.default")
  public val TileButtonOffBorderDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.border.disabled")
  public val TileButtonOffBorderHovered: ThemeKey<Color> = ThemeKey("tileButton.off.border.hovered")
  public val TileButtonOffBorderPressed: ThemeKey<Color> = ThemeKey("tileButton.off.border.pressed")
  /**
   * focusBorder and focusOutline sit directly under the on or off segment with no state segment,
   * unlike the background, border and text parts.
   */
  public val TileButtonOffFocusBorder: ThemeKey<Color> = ThemeKey("tileButton.off.focusBorder")
  public val TileButtonOffFocusOutline: ThemeKey<Color> = ThemeKey("tileButton.off.focusOutline")
  public val TileButtonOffTextDefault: ThemeKey<Color> = ThemeKey("tileButton.off.text.default")
  public val TileButtonOffTextDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.text.disabled")
  public val TileButtonOffTextHovered: ThemeKey<Color> = ThemeKey("tileButton.off.text.hovered")
  public val TileButtonOffTextPressed: ThemeKey<Color> = ThemeKey("tileButton.off.text.pressed")
  /**
   * Shortcut text is the only part with a deeper path, "text.shortcut", and it has just two
   * states, default and disabled.
   */
  public val TileButtonOffTextShortcutDefault: ThemeKey<Color> = ThemeKey("tileButton.off.text.shortcut.default")
  public val TileButtonOffTextShortcutDisabled: ThemeKey<Color> = ThemeKey("tileButton.off.text.shortcut.disabled")
  /**
   * Each tile button key in the on group matches a key in the off group, with "on" in place of
   * "off".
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
   * Toggle buttons have the same on and off groups as tile buttons, but no shortcut text keys.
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
  public val ToggleButtonOnFocusOutline: ThemeKey<Color> = ThemeKey("toggleButton.on.focusOutline")
}
