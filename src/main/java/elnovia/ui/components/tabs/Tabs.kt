/*
 * Renders a tab strip with its content. `tabs` reads the active key from a StateCell and publishes
 * all tabs and that cell as focus data, with optional context actions. It then calls a header
 * renderer and, below it, the active tab's content. The default header, DefaultTabsGroup, lays out
 * left tabs in a horizontally scrolling row, then right tabs and an optional suffix. tabGroup
 * turns each tab's active or hovered status into a TabState, and tabHeader styles that state by
 * the current TabsStyle local before invoking the tab's own header builder. Clicking a tab writes
 * its key into the shared cell, which is how the selection changes here.
 */
package elnovia.ui.components.tabs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp

import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.compose.theme.Edge
import fleet.compose.theme.LocalFontRasterizationSettings
import fleet.compose.theme.density
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.composeStyle
import fleet.compose.theme.components.modifiers.clickable
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.ElnoviaTextDecoration
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.text.textSpec
import fleet.util.EnumSet

import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.ui.withModifier
import elnovia.ui.components.IslandsLayoutLocals
import elnovia.ui.components.TabsStyle
import elnovia.ui.core.ScrollState
import elnovia.ui.core.horizontalScroll
import elnovia.windowManagement.api.ElementState
import elnovia.model.Propagate
import elnovia.scope
import elnovia.remember
import elnovia.memo
import elnovia.state
import elnovia._lambda

/**
 * The default active key is the first left tab's key, else the first right tab's key, else null.
 * With both lists empty, nothing is active and no content is shown.
 */
@Composable
fun <KeyType> ElnoviaContext.tabs(
  leftTabs: List<Tab<KeyType>> = emptyList(),
  rightTabs: List<Tab<KeyType>> = emptyList(),
  enabledActions: Boolean = true,
  activeTabKeyState: StateCell<KeyType?> = state { leftTabs.firstOrNull()?.key ?: rightTabs.firstOrNull()?.key },
  tabsHeaderRenderer: ColumnScope.(List<Tab<KeyType>>, List<Tab<KeyType>>, StateCell<KeyType?>, (RowScope.() -> Unit)?) -> Unit =
    { left, right, activeState, suffix -> DefaultTabsGroup(left, right, activeState, suffix) },
  tabBarSuffix: (RowScope.() -> Unit)? = null,
) {
  val activeKey = read(activeTabKeyState)
  // Searches left tabs before right tabs, comparing keys with ==, so on duplicate keys the first
  // left match wins. A key found in neither list gives null: the header still renders but no
  // content appears.
  val activeTab = activeKey?.let { leftTabs.find { tab -> tab.key == activeKey } ?: rightTabs.find { tab -> tab.key == activeKey } }
  // This allows other components (e.g. actions) access to tabs data
  Column(
    Modifier.focusData {
      // Left tabs come before right tabs, so readers of this data see the same order as the
      // header.
      put(TabDataKeys.tabs, leftTabs + rightTabs)
      put(TabDataKeys.activeTabKeyState, activeTabKeyState)
    }.fillMaxWidth().run {
      // remember keeps one action set across recompositions. When enabledActions is false, the
      // modifier is returned unchanged.
      if (enabledActions) contextActions(remember { tabActions() }) else this
    },
    Arrangement.Top,
    Alignment.Start,
    true,
  ) {
    // The header is emitted before the content, so the content sits beneath it in the column.
    tabsHeaderRenderer(leftTabs, rightTabs, activeTabKeyState, tabBarSuffix)
    activeTab?.content?.invoke(this)
  }
}

@Composable
fun <KeyType> ColumnScope.DefaultTabsGroup(leftTabs: List<Tab<KeyType>>, rightTabs: List<Tab<KeyType>>, activeTabKeyState: StateCell<KeyType?>, tabBarSuffix: (RowScope.() -> Unit)?) {
  // Held in state so the scroll offset survives recomposition.
  val scrollState = state { ScrollState() }
  Box(
    Modifier.height(when (IslandsLayoutLocals.LocalTabsStyle.current) {
      TabsStyle.Old -> 48.dp
      TabsStyle.New, TabsStyle.NewDynamic, TabsStyle.NewOverlay -> 44.dp
    }), Alignment.Center, propagateMinConstraints = true,
  ) {
    when (IslandsLayoutLocals.LocalTabsStyle.current) {
      // Only the old style draws a bottom separator across the whole bar, behind the tab row.
      TabsStyle.Old -> Box {
        HorizontalSeparator(Modifier.align(Alignment.BottomCenter).background(theme[ThemeKeys.dialogTabPaneBorder]))
      }
      TabsStyle.New, TabsStyle.NewDynamic, TabsStyle.NewOverlay -> Unit
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
      // Only the left tabs scroll. The right tabs and the suffix stay fixed after them.
      Row(Modifier.horizontalScroll(scrollState), verticalAlignment = Alignment.CenterVertically) {
        tabGroup(leftTabs, activeTabKeyState)
      }
      tabGroup(rightTabs, activeTabKeyState)
      tabBarSuffix?.invoke(this)
    }
  }
}

@Composable
private fun <KeyType> ElnoviaContext.tabGroup(
  tabs: List<Tab<KeyType>>,
  activeTabKeyState: StateCell<KeyType?>,
) {
  // Read once per group, and every tab in the group compares its key against this value.
  val activeTab = read(activeTabKeyState)
  tabs.forEach { tab ->
    scope(tab.key as Any) {
      ScrollTarget { scrollTarget ->
        _lambda {
          // Whenever this runs while this tab is active, the tab is scrolled into view within the
          // scrolling row.
          if (activeTab == tab.key) scrollTarget.scrollIntoView()
        }
        val interactionSource = remember { MutableInteractionSource() }
        // Reads hover from the same interaction source that the hoverable modifier below feeds.
        val isHovered = interactionSource.noriaCollectIsHoveredAsState(this)
        withModifier(
          Modifier
            .hoverable(interactionSource)
            .clickable(
              onClick = { _, _ -> activeTabKeyState(tab.key) },
              propagate = Propagate.CONTINUE,
              elementState = ElementState.Pressed,
            ),
          // Active (ActiveFocused while the tab bar has the focus) takes precedence over hover, so
          // hovering the active tab leaves it styled as active.
          TabHeaderContent(activeTab, tab, isHovered),
        )
      }
    }
  }
}

@Composable
fun ElnoviaContext.tabHeader(
  state: TabState,
  builder: @Composable ElnoviaContext.(colors: TabStateColors, tabTextStyle: TextSpec, tabState: TabState) -> Unit
) {
  // Active states use the semi-bold spec, while hovered and inactive tabs use the regular spec.
  val activeTextSpec = textSpec(TextStyleKeys.defaultSemiBold).copy(fontSize = 13.sp)
  val inactiveTextSpec = textSpec(TextStyleKeys.default).copy(fontSize = 14.sp)

  val tabColors = tabColors(state)
  val textSpec = when (state) {
    TabState.Hovered, TabState.Inactive -> inactiveTextSpec
    TabState.ActiveFocused, TabState.Active -> activeTextSpec
  }
  when (IslandsLayoutLocals.LocalTabsStyle.current) {
    TabsStyle.New, TabsStyle.NewDynamic, TabsStyle.NewOverlay -> {
      val cornerShape = RoundedCornerShape(4.dp)
      // The Old branch only satisfies the exhaustive when, because the outer when already routes
      // Old elsewhere.
      val tabHeight = when (IslandsLayoutLocals.LocalTabsStyle.current) {
        TabsStyle.New, TabsStyle.NewDynamic -> 28.dp
        TabsStyle.NewOverlay -> 28.dp
        TabsStyle.Old -> throw IllegalStateException("unreachable")
      }
      // The 2 dp padding is applied before clipping, so it leaves a gap outside each rounded fill.
      // The 8 dp padding applied after the background lies inside the fill.
      Box(Modifier.clipToBounds().height(tabHeight)
            .padding(horizontal = 2.dp)
            .clip(cornerShape)
            .background(tabColors.fill)
            .padding(start = 8.dp, end = 8.dp),
          Alignment.Center,) {
        builder(tabColors, textSpec, state)
      }
    }
    TabsStyle.Old -> {
      // Only the bottom edge gets a border, drawn in the state's border color, which marks the
      // selected tab with an underline.
      val border = BorderStroke(Thickness.thick, tabColors.border)
      val edges = EnumSet.of(Edge.Bottom)
      Box(
          Modifier.clipToBounds().height(48.dp).background(color = tabColors.fill),
          Alignment.Center,
      ) {
        // Emitted before the row, so the separator is drawn beneath the tab's border.
        HorizontalSeparator(Modifier.align(Alignment.BottomCenter).background(theme[ThemeKeys.dialogTabPaneBorder]))
        Row(Modifier.fillMaxHeight().padding(start = 16.dp, end = 16.dp).surface(border, edges, RectangleShape), Arrangement.spacedBy(4.dp), Alignment.CenterVertically) {
          builder(tabColors, textSpec, state)
        }
      }
    }
  }
}

@Composable
private fun ElnoviaContext.HorizontalSeparator(modifier: Modifier) {
  // Full width and Thickness.regular tall. Its color comes entirely from the background in the
  // caller's modifier.
  Spacer(modifier.fillMaxWidth().height(Thickness.regular))
}

@Composable
private fun ElnoviaContext.tabColors(state: TabState): TabStateColors = when(state) {
  TabState.Inactive -> TabStateColors(
      Color.Transparent, theme[ThemeKeys.dialogTabFill], theme[ThemeKeys.dialogTabText],
  )
  TabState.Hovered -> TabStateColors(
    Color.Transparent, theme[ThemeKeys.dialogTabHoveredFill], theme[ThemeKeys.dialogTabHoveredText],
  )
  TabState.Active -> TabStateColors(
    theme[ThemeKeys.dialogTabBorder],
    theme[ThemeKeys.dialogTabSelectedFill],
    theme[ThemeKeys.dialogTabSelectedText],
  )
  TabState.ActiveFocused -> TabStateColors(
      theme[ThemeKeys.dialogTabBorder],
      theme[ThemeKeys.dialogTabSelectedFill],
      theme[ThemeKeys.dialogTabSelectedText],
  )
}

// Reserves the larger of the semi-bold and semi-bold italic text sizes, so the label keeps its size when its style changes
@Composable
fun ElnoviaContext.tabNonJumpingLabelText(text: String, color: Color, italic: Boolean, bold: Boolean, decoration: ElnoviaTextDecoration? = null) {
  val measurer = rememberTextMeasurer()
  // The rendered style follows both flags, but the reserved size below ignores them.
  val styleKey = when {
    bold && italic -> TextStyleKeys.defaultSemiBoldItalic
    bold -> TextStyleKeys.defaultSemiBold
    italic -> TextStyleKeys.defaultItalic
    else -> TextStyleKeys.default
  }
  // Always measures the semi-bold italic and semi-bold variants of the text, whatever the flags
  // are.
  val (italicSize, boldSize) = memo {
    val measuredItalic = measurer.measure(text, composeStyle(color, TextStyleKeys.defaultSemiBoldItalic, theme = theme, fontRasterizationSettings = LocalFontRasterizationSettings.current))
    val measuredBold = measurer.measure(text, composeStyle(color, TextStyleKeys.defaultSemiBold, theme = theme, fontRasterizationSettings = LocalFontRasterizationSettings.current))
    measuredItalic to measuredBold
  }
  val size = with(density) {
    // Takes each dimension separately. For example, italic 80×18 dp and bold 84×17 dp reserve
    // 84×18 dp.
    val width = max(italicSize.size.width.toDp(), boldSize.size.width.toDp())
    val height = max(italicSize.size.height.toDp(), boldSize.size.height.toDp())
    DpSize(width, height)
  }

  // The label is start-aligned in the reserved box and trimmed in the middle if it overflows.
  Box(Modifier.size(size), Alignment.CenterStart) {
    UiText(text, color, styleKey, textDecoration = decoration, trim = Trim.Middle)
  }
}
