/*
 * Models the entries of a popup menu as a closed set of immutable variants. Action and
 * ActionableGroup run a callback with an ActionContext receiver, and CheckboxAction reads its
 * checked state through a function and reports each toggle to onChange. Group and ActionableGroup
 * nest further MenuItems as children, and the remaining variants carry only display data. Because
 * the interface is sealed, a `when` over a MenuItem can cover every variant exhaustively.
 */
package fleet.compose.theme.components

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.text.ElnoviaParagraphStyle
import elnovia.ElnoviaContext
import elnovia.model.ActionContext
import elnovia.model.ThemeKey
import elnovia.ui.components.list.ListItemOpts
import org.jetbrains.annotations.Nls

sealed interface MenuItem {

  data class Action(
    @Nls(capitalization = Nls.Capitalization.Title) val name: String,
    val enabled: Boolean = true,
    val description: String? = null,
    val shortcutText: String? = null,
    val tooltip: String? = null,
    val descriptionTooltip: String? = null,
    val secondaryText: String? = null,
    val textColor: ThemeKey<Color>? = null,
    val icon: ThemeKey<String>? = null,
    val indentItemsWithoutIcon: Boolean = false,
    val rightIcon: ThemeKey<String>? = null,
    val closePopup: Boolean = true,
    val paragraphStyle: ElnoviaParagraphStyle = ElnoviaParagraphStyle.oneLine,
    val paintOnTheRight: ((ElnoviaContext, ListItemOpts) -> Unit)? = null,
    val callback: ActionContext.() -> Unit,
  ) : MenuItem {
    /**
     * Computed once at construction: true for any paragraph style other than oneLine, so a default
     * item reports false.
     */
    val heightDependsOnWidth: Boolean = paragraphStyle != ElnoviaParagraphStyle.oneLine

    /** An item with the text of its [shortcut] and a [prependIcon] before its name; [callback] gets the context. */
    constructor(
      @Nls(capitalization = Nls.Capitalization.Title) name: String,
      enabled: Boolean = true,
      shortcut: String?,
      prependIcon: ThemeKey<String>? = null,
      indentItemsWithoutIcon: Boolean = false,
      rightIcon: ThemeKey<String>? = null,
      closePopup: Boolean = true,
      paragraphStyle: ElnoviaParagraphStyle = ElnoviaParagraphStyle.oneLine,
      callback: (ActionContext) -> Unit,
    ) : this(
      name, enabled, shortcutText = shortcut, icon = prependIcon, indentItemsWithoutIcon = indentItemsWithoutIcon,
      rightIcon = rightIcon, closePopup = closePopup, paragraphStyle = paragraphStyle, callback = { callback(this) },
    )
  }

  /**
   * Not a data class, so two instances are equal only if they are the same object. The checked
   * value is never stored and is read anew each time state is invoked.
   */
  class CheckboxAction(
    @Nls(capitalization = Nls.Capitalization.Title) val name: String,
    val state: () -> Boolean,
    val onChange: (Boolean) -> Unit,
  ) : MenuItem

  data class Group(
    @Nls(capitalization = Nls.Capitalization.Title) val name: String,
    val enabled: Boolean = true,
    val icon: ThemeKey<String>? = null,
    val rightIcon: ThemeKey<String>? = null,
    val indentItemsWithoutIcon: Boolean = false,
    val dynamicGroupWidth: Boolean = true,
    val children: List<MenuItem> = emptyList(),
  ) : MenuItem {
    /**
     * Drops null entries so callers can pass conditional items inline; for example, Group("File",
     * a, null, b) gets children [a, b]. The other fields take their defaults.
     */
    constructor(
      @Nls(capitalization = Nls.Capitalization.Title) name: String,
      vararg children: MenuItem?,
    ) : this(name, children = children.filterNotNull())

    /**
     * Takes the list as children and leaves every other field at its default.
     */
    constructor(@Nls(capitalization = Nls.Capitalization.Title) name: String, entries: List<MenuItem>) : this(name, children = entries)
  }

  data class ActionableGroup(
    @Nls(capitalization = Nls.Capitalization.Title) val name: String,
    val enabled: Boolean = true,
    val icon: ThemeKey<String>? = null,
    val description: String? = null,
    val tooltip: String? = null,
    val rightIcon: ThemeKey<String>? = null,
    val indentItemsWithoutIcon: Boolean = false,
    val dynamicGroupWidth: Boolean = true,
    val children: List<MenuItem> = emptyList(),
    val closePopup: Boolean = true,
    val callback: ActionContext.() -> Unit,
  ) : MenuItem {
    /**
     * The positional arguments must follow the primary constructor's parameter order. Reordering
     * those parameters would silently shift these values, which all equal the defaults: enabled
     * and dynamicGroupWidth true, the optional texts and icons null, indentItemsWithoutIcon false,
     * closePopup true.
     */
    constructor(
      @Nls(capitalization = Nls.Capitalization.Title) name: String,
      children: List<MenuItem>,
      callback: ActionContext.() -> Unit,
    ) : this(name, true, null, null, null, null, false, true, children, true, callback)
  }

  /**
   * The placeholder defaults to "Search" but can be passed as null explicitly.
   */
  data class Search(val placeholderText: String? = "Search") : MenuItem
  data class Header(val name: String, val tooltip: String? = null, val rightIcon: ThemeKey<String>? = null, val tailText:String? = null) : MenuItem
  data class Text(val text: String) : MenuItem
  /**
   * A single shared instance, so every separator compares equal.
   */
  data object Separator : MenuItem
}
