package elnovia.ui.components.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.memo
import elnovia.model.ActionId
import elnovia.model.PerformScope
import elnovia.model.PresenterScope
import elnovia.model.Requirement
import elnovia.model.components.TextInputData
import elnovia.remember
import elnovia.ui.core.FocusNode
import elnovia.ui.core.OverlayHostKey
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.TestDataKey
import fleet.compose.theme.text.TextMatching
import kotlinx.collections.immutable.persistentSetOf

/** Where the speed search puts the cursor when its query changes: on the first match, or the best. */
enum class MoveCursorStrategy { FirstMatch, BestMatch }

/** The speed search a list offers. */
sealed class SpeedSearchOptions {
  object None : SpeedSearchOptions()

  /** Typing opens a search field over the list, in the overlay host [overlayHostKey] (the list's own by default). */
  data class Default(
    val matcherFn: (TextMatching, String) -> TextMatching.Matcher = DefaultSpeedSearchMatcherFn,
    val moveCursorStrategy: MoveCursorStrategy = MoveCursorStrategy.FirstMatch,
    val overlayHostKey: OverlayHostKey? = null,
    val padding: PaddingValues = PaddingValues(4.dp, 4.dp, 4.dp, 4.dp),
  ) : SpeedSearchOptions()

  /** The caller owns the search text and whether the search is open; [typingHandler] takes typing while it is closed. */
  data class Custom(
    val textInputState: StateCell<TextInputData>,
    val isActive: StateCell<Boolean>,
    val hasResults: StateCell<Boolean>,
    val matcherFn: (TextMatching, String) -> TextMatching.Matcher = DefaultSpeedSearchMatcherFn,
    val moveCursorStrategy: MoveCursorStrategy = MoveCursorStrategy.FirstMatch,
    val typingHandler: (PerformScope.(String) -> Unit)? = null,
  ) : SpeedSearchOptions() {
    /** A search whose field is always open (a menu's), over [textInputState]; [searchData] is the owner's. */
    constructor(@Suppress("UNUSED_PARAMETER") searchData: StateCell<SearchData?>, textInputState: StateCell<TextInputData>) :
      this(textInputState, StateCell.Constant(true), StateCell.Constant(true))
  }
}

/** The overlay host every list view has, where its search field shows by default. */
object ListHostKey : OverlayHostKey

object SpeedSearchTestKeys {
  val inputModel: TestDataKey<StateCell<TextInputData>> = TestDataKey("speedSearch.inputModel")
  val focusNode: TestDataKey<FocusNode> = TestDataKey("speedSearch.focusNode")
}

enum class SpeedSearchActionIds(value: String) {
  ClearSpeedSearch("speedSearch.clear"), ShowSpeedSearch("speedSearch.show"), InitSpeedSearch("speedSearch.init"),
  SelectPrevious("speedSearch.selectPrevious"), SelectNext("speedSearch.selectNext"), Collapse("speedSearch.collapse"),
  Expand("speedSearch.expand"), SelectFirst("speedSearch.selectFirst"), SelectLast("speedSearch.selectLast"),
  Confirm("speedSearch.confirm"), PageDown("speedSearch.pageDown"), PageUp("speedSearch.pageUp"),
  SelectItem("speedSearch.selectItem"), ToggleItem("speedSearch.toggleItem");

  val id = ActionId(value)
}

/** The value of a requirement, read where an action is presented. */
context(scope: PresenterScope)
internal fun <T> Requirement<T>.getValue(): T = with(scope) { value }

/**
 * While [isActive], matches the selectable items of [model] against the text of [input]: publishes the
 * matches as the model's search data and whether there are any in [hasResults], and moves the cursor to the
 * match [moveCursorStrategy] picks whenever the query changes. Once inactive, the text and search data are cleared.
 */
fun <T> ElnoviaContext.reactiveListSpeedSearch(
  input: StateCell<TextInputData>,
  isActive: StateCell<Boolean>,
  hasResults: StateCell<Boolean>,
  model: ListModel<T>,
  matcherFn: (TextMatching, String) -> TextMatching.Matcher,
  moveCursorStrategy: MoveCursorStrategy,
  collector: ActionContextCollector,
) {
  val active = read(isActive)
  remember(active) {
    if (!active) {
      input.update(ClearTextInput)
      model.searchData.update(ReplaceSearchData(null))
    }
  }
  if (!active) return
  val query = memo(SpeedSearchText(input))
  val matcher = matcherFn(TextMatching, query)
  val indexedItems = (0 until model.size).map { it to model.nth(this, it) }
  val items = memo(SpeedSearchResult(indexedItems, matcher))
  remember(query, items.map { it.item.key }) {
    val newData = SearchData(matcher, items.associateBy { it.item.key }, items) {
      input.update(ClearTextInput)
      isActive.update(AlwaysFalse)
    }
    model.searchData.update(ReplaceSearchData(newData))
    hasResults.update(SpeedSearchNotEmpty(newData))
    val target = when (moveCursorStrategy) {
      MoveCursorStrategy.FirstMatch -> items.firstOrNull()
      MoveCursorStrategy.BestMatch -> items.maxByOrNull { it.degree }
    }
    if (target != null) model.state.update {
      val key = target.item.key
      it.copy(cursorKey = key, multiSelectionAnchorKey = key, scrollCommand = ListScrollCommand(key),
        selection = if (model.options.updateSelectionWithCursor) persistentSetOf(key) else it.selection)
    }
  }
}
