package elnovia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.StateCell
import elnovia.model.ActionId
import elnovia.model.CommonTrigger
import elnovia.model.buildAction
import elnovia.model.performAction
import elnovia.remember
import elnovia.state
import elnovia.ui.core.FocusNode
import fleet.compose.foundation.autoFocus
import elnovia.ui.core.Initiator
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.MainOverlayHost
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.Overlay
import elnovia.ui.core.OverlayData
import elnovia.ui.core.OverlayHostKey
import elnovia.ui.core.PlacementContext
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.core.focusLayerRoot
import elnovia.ui.core.focus
import elnovia.ui.core.focusNode
import elnovia.ui.core.isAttached
import elnovia.ui.core.performLayout
import elnovia.ui.core.placement
import elnovia.ui.core.rememberNode
import elnovia.ui.core.withOverlay
import elnovia.ui.events.HandlerScope
import elnovia.ui.withModifier
import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.Colors
import fleet.compose.theme.components.buttonStyle
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/** Popups of one group show one at a time: opening one hides the others. */
typealias PopupExclusivityGroupId = Int

/** The side of the anchor a popup opens at. */
enum class PopupPlace { Bottom, Top, Right, Left }

/** Which way a popup at the side of its anchor grows. */
enum class PopupDirection { TopToBottom, BottomToTop }

/** How a popup takes focus: not at all, as a modal layer, or as a layer that closes when focus leaves it. */
enum class PopupFocusPolicy { NonFocusable, Modal, CloseOnUnfocus }

/**
 * Where a popup opens: at [point] from the anchor's top left, or else at the anchor's [place], growing
 * in [direction]; moved by [offset], which is mirrored when the popup is flipped to fit.
 */
data class PopupPosition(
  val point: DpOffset? = null,
  val place: PopupPlace = PopupPlace.Bottom,
  val offset: DpOffset = DpOffset.Zero,
  val direction: PopupDirection = PopupDirection.TopToBottom,
)

private val popupGroupIds = AtomicInteger()

/** The group whose popup opened last. */
private val latestPopupExclusivityGroupId: MutableState<PopupExclusivityGroupId?> = LatestPopupExclusivityGroupIdStateFactory()

/** A group of its own for the popups of this call site. */
@Composable
fun ElnoviaContext.rememberPopupExclusivityGroupId(): PopupExclusivityGroupId = remember { popupGroupIds.incrementAndGet() }

/**
 * Shows [hostCell] and, while [shown], [popupBuilder] in the [MainOverlayHost] at [position] from it.
 * A press outside the popup (or on the anchor when [disableClickOnAnchor]) performs ClosePopup in the
 * popup's context, the focus layer it opens. [placementHelper] may place more, given the host size and the anchor and popup bounds.
 */
@Composable
fun ElnoviaContext.withPopup(
  popupBuilder: ElnoviaContext.() -> Unit,
  shown: Boolean,
  position: PopupPosition = PopupPosition(),
  disableClickOnAnchor: Boolean = false,
  focusPolicy: PopupFocusPolicy = PopupFocusPolicy.NonFocusable,
  placementHelper: (PlacementContext.(IntSize, IntRect, IntRect) -> Unit)? = null,
  popupConstraints: Constraints = Constraints(),
  hostKey: OverlayHostKey = MainOverlayHost,
  hostCell: ElnoviaContext.() -> Unit,
) {
  val anchorLayoutBuilder = collectLayoutBuilder(hostCell)
  // a popup hidden by its owner loses its focus without closing anything
  val stillShown = remember { Ref.BooleanRef() }.apply { element = shown }
  if (!shown) return AnchorLayoutEmitter(anchorLayoutBuilder).invoke(this)
  val overlayId = ID()
  val outsideClickId = ID()
  val popupFocusNode = remember { Ref.ObjectRef<FocusNode?>() }
  val close = { popupFocusNode.element?.takeIf { stillShown.element }?.let { HandlerScope(it, Initiator.MouseEvent).actionContext.performAction(CommonTrigger.ClosePopup) } }
  // a focusable popup takes the focus as it opens and, going away with it, hands it back to the target that held it
  val focusedBefore = remember { focusNode.root.focused }
  val restoreFocus = { if (focusNode.root.focused == null && focusedBefore != null && isAttached(focusedBefore)) focus(focusedBefore) }
  val focusModifier = when (focusPolicy) {
    PopupFocusPolicy.NonFocusable -> Modifier.focusLayerRoot(modal = false, overlayId)
    PopupFocusPolicy.Modal -> Modifier.autoFocus().focusLayerRoot(modal = true, overlayId)
    PopupFocusPolicy.CloseOnUnfocus -> Modifier.autoFocus().focusLayerRoot(modal = false, overlayId) { close(); restoreFocus() }
  }
  val popupLayouterWithEventsStopper = collectLayoutBuilder {
    withModifier(focusModifier) {
      mouseBlocker {
        FocusNodeCapture(popupFocusNode, popupBuilder).invoke(this)
        // a focusable popup whose content has no focus target takes the focus itself, once, so its actions are in reach
        if (focusPolicy != PopupFocusPolicy.NonFocusable) {
          val selfFocus = remember { Ref.BooleanRef() }
          SideEffect { (popupFocusNode.element as? FocusNode.Target)?.takeIf { !selfFocus.element && !it.isEntered }?.let(::focus); selfFocus.element = true }
        }
      }
    }
  }
  val capturedBindings = bindings
  val overlay = Overlay(overlayId, hostKey) { data ->
    val host = Constraints(maxWidth = data.hostSize.width, maxHeight = data.hostSize.height)
    val outsideClick = outsideClickThunk(data, outsideClickId, disableClickOnAnchor, popupFocusNode, host)
    val popup = PopupOverlayLayouter(capturedBindings, popupLayouterWithEventsStopper, popupConstraints, overlayId).invoke(this, host)
    placement { pc ->
      val (origin, flipped) = popupOrigin(pc, position, data.anchorBounds, popup.size, data.hostSize)
      val at = PopupPlacement(pc, position).invoke(pc, origin, flipped).let {
        IntOffset(
          it.x.coerceAtMost(data.hostSize.width - popup.width).coerceAtLeast(0),
          it.y.coerceAtMost(data.hostSize.height - popup.height).coerceAtLeast(0),
        )
      }
      pc.place(IntOffset.Zero, outsideClick)
      pc.place(at, popup)
      placementHelper?.invoke(pc, data.hostSize, data.anchorBounds, IntRect(at, popup.size))
    }
  }
  withOverlay(this, overlay, AnchorLayoutEmitter(anchorLayoutBuilder))
}

/** An empty node over the whole host that watches for presses outside the popup. */
private fun ElnoviaContext.outsideClickThunk(
  data: OverlayData, id: Int, disableClickOnAnchor: Boolean, popupFocusNode: Ref.ObjectRef<FocusNode?>, constraints: Constraints,
): LayoutThunk {
  val watcher = OutsideClickWatcher(data.anchorBounds, disableClickOnAnchor, popupFocusNode.element)
  val builder = collectLayoutBuilder {
    withModifier(Modifier.pointerInput(data.anchorBounds, popupFocusNode.element) { awaitPointerEventScope { with(watcher) { awaitOutsideClick() } } }) {
      emitLayout(LayoutBuilder(id) { c ->
        LayoutThunk(id, data.hostSize.width, data.hostSize.height, c) { NodeWithOverlays(rememberNode(data.hostSize, CloseOnOutsideClickNode(data, id))) }
      })
    }
  }
  return performLayout(builder, constraints)
}

/** Where the popup goes before its offset, and whether it was flipped to fit in the host. */
private fun popupOrigin(pc: PlacementContext, position: PopupPosition, anchor: IntRect, popup: IntSize, host: IntSize): Pair<IntOffset, Boolean> {
  val point = position.point
  if (point != null) {
    val p = anchor.topLeft + pc.toOffset(point).let { IntOffset(it.x.toInt(), it.y.toInt()) }
    val flipX = p.x + popup.width > host.width && p.x - popup.width >= 0
    val flipY = p.y + popup.height > host.height && p.y - popup.height >= 0
    return IntOffset(if (flipX) p.x - popup.width else p.x, if (flipY) p.y - popup.height else p.y) to (flipX || flipY)
  }
  val down = position.direction == PopupDirection.TopToBottom
  return when (position.place) {
    PopupPlace.Bottom, PopupPlace.Top -> {
      val below = IntOffset(anchor.left, anchor.bottom)
      val above = IntOffset(anchor.left, anchor.top - popup.height)
      val preferBelow = position.place == PopupPlace.Bottom
      val fitsPreferred = if (preferBelow) below.y + popup.height <= host.height else above.y >= 0
      if (fitsPreferred) (if (preferBelow) below else above) to false else (if (preferBelow) above else below) to true
    }
    PopupPlace.Right, PopupPlace.Left -> {
      val y = if (down) anchor.top else anchor.bottom - popup.height
      val right = IntOffset(anchor.right, y)
      val left = IntOffset(anchor.left - popup.width, y)
      val preferRight = position.place == PopupPlace.Right
      val fitsPreferred = if (preferRight) right.x + popup.width <= host.width else left.x >= 0
      if (fitsPreferred) (if (preferRight) right else left) to false else (if (preferRight) left else right) to true
    }
  }
}

/**
 * [withPopup] over [popupHost] showing [onShowNewPopup] while [shownState] holds, unless a popup of
 * another group opened since; ClosePopup, Escape (Cancel), or a press outside the popup or on the anchor, hides it.
 */
@Composable
fun ElnoviaContext.withCloseablePopup(
  shownState: StateCell<Boolean>,
  onShowNewPopup: ElnoviaContext.() -> Unit,
  position: PopupPosition = PopupPosition(),
  exclusivity: PopupExclusivityGroupId = rememberPopupExclusivityGroupId(),
  focusPolicy: PopupFocusPolicy = PopupFocusPolicy.CloseOnUnfocus,
  disableClickOnAnchor: Boolean = true,
  popupHost: ElnoviaContext.() -> Unit,
) {
  val shown = read(shownState)
  val wasShown = remember { Ref.BooleanRef() }
  if (shown && !wasShown.element) latestPopupExclusivityGroupId.value = exclusivity
  wasShown.element = shown
  val visible = shown && latestPopupExclusivityGroupId.value == exclusivity
  val closeAction = remember(shownState) {
    buildAction(ActionId("ClosePopup"), "Close Popup") {
      shortcut(CommonTrigger.ClosePopup)
      shortcut(CommonTrigger.Cancel)
      callback { ClosePopupAction(shownState).invoke(__internalActionContext) }
    }
  }
  val popup: ElnoviaContext.() -> Unit = { withModifier(Modifier.contextActions(closeAction), onShowNewPopup) }
  withPopup(popup, visible, position, disableClickOnAnchor, focusPolicy, hostCell = popupHost)
}

/**
 * A button that shows [popupBuilder] below it on a click and hides it on the next; [popupButtonContent]
 * gets the button's colours and whether the popup is shown.
 */
@Composable
fun ElnoviaContext.popupButton(
  popupBuilder: ElnoviaContext.() -> Unit,
  modifier: Modifier = Modifier,
  style: ButtonStyle = buttonStyle(),
  enabled: Boolean = true,
  popupExclusivityGroupId: PopupExclusivityGroupId = rememberPopupExclusivityGroupId(),
  popupButtonContent: ElnoviaContext.(Colors, Boolean) -> Unit,
) {
  val shown = state { false }
  // A press on the button leaves the popup to the button's click, which toggles it.
  withCloseablePopup(shown, popupBuilder, exclusivity = popupExclusivityGroupId, disableClickOnAnchor = false) {
    Button(onClick = { shown.update { !it } }, modifier = modifier, style = style, enabled = enabled) { colors ->
      popupButtonContent(colors, read(shown))
    }
  }
}
