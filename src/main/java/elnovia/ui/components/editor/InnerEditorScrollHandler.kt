/*
 * Renders one editor viewport for a given scroll target. It first extends the markup with the
 * composed-text range and the hovered hyperlinks, then finds the visible lines from the culling
 * viewport rectangle and collects fold and inlay layouts for them. From these it builds an
 * EditorViewport, which feeds the optional viewport observer, the caret position preserver, the
 * scroll command handler and the interline, postline and popup layouts. Finally it emits a Box
 * whose modifiers handle pointer input, size, positioning, optional input interception and focus
 * data, and whose content draws the viewport.
 */
package elnovia.ui.components.editor

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.plus
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toRect
import androidx.compose.ui.unit.toSize
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.compose.foundation.input.overrideInputHandler
import fleet.compose.foundation.overrideFocusData
import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.density
import fleet.compose.theme.testData
import fleet.util.AtomicRef
import elnovia.ElnoviaContext
import elnovia.StateCell
import elnovia.model.components.editor.TextAttributesKey
import elnovia.model.editorScheme
import elnovia.remember
import elnovia.scope
import elnovia.state
import elnovia.ui.components.FocusTargetScope
import elnovia.ui.core.FocusNode
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitFocus
import elnovia.ui.core.testData
import elnovia.ui.core.withFocusNode

/**
 * A function object over ScrollTarget whose only behaviour is invoke; the constructor values are
 * fixed per instance, and everything stateful is created inside invoke through the boundary
 * context.
 */
private class InnerEditorScrollHandler(
    private val boundary: ElnoviaContext,
    private val editorData: EditorData,
    private val cullingLayout: CullingLayoutMeasureScope,
    private val viewportRect: IntRect,
    private val effectiveLineHeight: Dp,
    private val focusTargetScope: FocusTargetScope,
    private val monospacedFontMetrics: MonospacedFontMetrics,
    private val lastScrollCommandTimestamp: StateCell<Long>,
    private val width: Int,
    private val editorModel: EditorModel,
    private val size: IntSize,
    private val editorId: EditorID,
    private val alignSymbolsByGrid: Boolean,
    private val overrideInputMethodHandler: InputMethodHandler,
    private val approximatedCharWidth: Dp,
) : (ScrollTarget) -> Unit {
    /**
     * All remember and state calls run inside the boundary context, so the hover and coordinate
     * holders persist across invocations there rather than being recreated each time.
     */
    override fun invoke(scrollTarget: ScrollTarget) {
        with(boundary) {
            // The same layout coordinates are kept twice: an observable state handed to test data,
            // and an atomic reference read by the caret position preserver; both start as null
            // until the Box below is first positioned.
            val coordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
            val coordinatesRef = remember { AtomicRef<LayoutCoordinates?>(null) }

            // These hover holders are shared by the pointer input modifier, which writes them, and
            // by the markup and popups, which read them.
            val editorHoverState = remember { mutableStateOf(false) }
            val hoveredHyperlinkIntervals = state { emptyList<Interval<Long, TextAttributesKey>>() }
            val hoveredPopupKeysState = remember { mutableStateOf(emptySet<Any>()) }
            // Each transparent focus node groups a family of children: inlays are collected under
            // one, interlines under another, and the input method node is passed on to the
            // viewport content.
            val transparentInterlinesNode =
                emitFocus { FocusNode.Transparent(it) }
            val transparentInlaysNode = emitFocus { FocusNode.Transparent(it) }

            // Markup extended with the composed text range and the hovered hyperlinks
            val editorDataWithComposable = editorData.copy(
                markup = buildList {
                    // The composed-text interval is added only when a composable range exists;
                    // otherwise the list holds just the hovered hyperlinks.
                    editorModel.editor.composableTextRange?.let {
                        add(
                            Interval(
                                -1L,
                                it,
                                false,
                                false,
                                editorScheme.composableText
                            )
                        )
                    }
                    // Reading the hyperlink state here makes the extended markup depend on it, so
                    // a hover change alters the markup passed to the viewport.
                    addAll(read(hoveredHyperlinkIntervals))
                }.let { additionalIntervals ->
                    editorData.markup + Intervals.fromIntervals(additionalIntervals)
                }
            )

            // The viewport top and bottom are in pixels and are converted to Dp with the culling
            // layout's density, so they match the Dp line height.
            val visibleLines = visibleLines(
                editorData.linesLayout,
                with(cullingLayout) { viewportRect.top.toDp() },
                with(cullingLayout) { viewportRect.bottom.toDp() },
                effectiveLineHeight
            )
            // copy replaces only the markup, so this count comes from the same lines layout as
            // editorData's.
            val linesCount = editorDataWithComposable.linesLayout.linesCount()
            // These maps are filled as a side effect of the per-line callback below and then
            // handed to editorViewport, so they must be populated before the viewport is built.
            val collectedLineFolds = HashMap<Fold, FoldLayout>()
            val collectedLineInlayBuilders = HashMap<Inlay<*>, LayoutBuilders>()
            // Running the line traversal under the inlays focus node places any focus targets
            // created by the fold and inlay collectors beneath that node.
            withFocusNode(transparentInlaysNode) {
                withLineFocusNode(
                    visibleLines,
                    linesCount
                ) { line, rect ->
                    collectLineFolds(
                        line,
                        rect,
                        editorDataWithComposable,
                        editorData,
                        collectedLineFolds
                    )
                    collectLineInlayBuilders(
                        line,
                        rect,
                        editorDataWithComposable,
                        editorData,
                        collectedLineInlayBuilders
                    )
                }
            }

            // Dp values are turned into pixels here for the horizontal virtualization metrics
            // (left offset, viewport width and approximate character width), while the culling
            // rectangle is kept in Dp.
            val viewport: EditorViewport = with(density) {
                editorViewport(
                    focusState = focusTargetScope.focusState,
                    lineHeight = effectiveLineHeight,
                    editor = editorData.copy(markup = editorDataWithComposable.markup),
                    linesCount = editorData.linesLayout.linesCount(),
                    width = width.toDp(),
                    startingVisibleLine = visibleLines,
                    horizontalVirtualizationMetrics = HorizontalVirtualizationMetrics(
                        viewportRect.left.toFractionalPx(),
                        viewportRect.width,
                        approximatedCharWidth.toPx()
                    ),
                    approximatedCharWidth = approximatedCharWidth,
                    viewportNonCullingCord = viewportRect.toRect().toDpRect(),
                    collectedLineFolds = collectedLineFolds,
                    collectedLineInlayBuilders = collectedLineInlayBuilders
                )
            }
            // The observer is optional: when the meta map has no entry under this key, nothing is
            // invoked; otherwise it is cast to a function and receives the viewport and the latest
            // scroll author for this target.
            editorData.meta.get(EditorViewportObserverKey)
                ?.let { it as ((EditorViewport, Any?) -> Unit) }?.invoke(
                    viewport,
                    latestScrollAuthor(scrollTarget)
                )

            // It receives the atomic reference rather than a coordinates value, so on the first
            // invocation it sees null until the Box has been positioned.
            caretScrollPositionPreserver(
                focusTargetScope.focusState,
                editorData,
                viewport,
                coordinatesRef,
                monospacedFontMetrics,
                with(density) { width.toDp() }
            )

            // The viewport is exposed under a test key so tests can inspect the computed layout.
            testData(EDITOR_VIEWPORT_TEST_KEY, viewport)

            // It is handed the shared timestamp cell and the current scroll target along with the
            // freshly built viewport.
            editorScrollCommandHandler(
                focusTargetScope.focusState,
                editorData,
                lastScrollCommandTimestamp,
                scrollTarget,
                monospacedFontMetrics,
                with(density) { width.toDp() },
                viewport
            )

            val interlinesWithLayouts = withFocusNode(transparentInterlinesNode) {
                // Each interline is matched to its viewport widget by identity; first throws if
                // the viewport holds no widget for an interline, so the viewport must contain a
                // widget for every interline in editorData.
                editorData.interlines.map { interline ->
                    val interlineWidget = viewport.interlines.first { widget ->
                        widget.interline === interline
                    }
                    // Scoping by the interline's line keys the remembered layout builder to that
                    // line.
                    scope(interline.line) {
                        interlineWidget to collectLayoutBuilder {
                            interline.renderer(this, width)
                        }
                    }
                }
            }

            val postlineRenderer = editorData.postlineRenderer
            val editorDataMeta = editorData.meta
            // Every postline widget yields one layout builder that renders all of its postlines in
            // order, scoped by the list of the postlines' second components.
            val postlinesWithLayouts =
                viewport.postlines.map { postlineWidget: PostlineWidget ->
                    scope(postlineWidget.postlines.map { it.second }) {
                        postlineWidget to collectLayoutBuilder {
                            postlineWidget.postlines.forEach { (_, postline) ->
                                postlineRenderer(this, postline, editorDataMeta)
                            }
                        }
                    }
                }
            // This hover data holder is shared by the pointer modifier and every popup.
            val hoverDataState = state<Any?> { null }
            // Each popup is scoped by its key and paired with its layout builder, so the content
            // can place each popup by the builder collected for it.
            val popupLayouters = editorData.popups.map { value: EditorPopup ->

                scope(value.key) {
                    val builder = collectPopupLayoutBuilder(value) {

                        editorPopup(
                            hoveredPopupKeysState,
                            editorHoverState,
                            hoverDataState,
                            this,
                            value
                        )

                    }

                    value to builder

                }
            }

            // Created just before the Box, this node is passed to the viewport content as its
            // focus node.
            val inputMethodFocusNode = emitFocus { FocusNode.Transparent(it) }
            // propagateMinConstraints makes the content at least as large as the Box's size, which
            // is set from the given pixel size converted to Dp.
            Box(
                editorPointerInputModifier(
                    editorViewport = viewport,
                    focusRequester = focusTargetScope.focusRequester,
                    renderModel = editorModel,
                    previousEditorModel = editorData,
                    hoveredState = editorHoverState,
                    hoveredHyperlinkIntervals = hoveredHyperlinkIntervals,
                    hoverDataState = hoverDataState,
                    hoveredPopupsState = hoveredPopupKeysState,
                    allowCarets = editorData.meta[HiddenCaretsKey] != true
                )
                    .size(with(density) { size.toSize().toDpSize() })
                    .onGloballyPositioned { coordinatesRef.value = it; coordinates.value = it }
                    .testData(EDITOR_LAYOUT_CORD_TEST_KEY, coordinates)
                    .let {
                        // Input is intercepted only when an interceptor is set and the focus state
                        // exists and reports focused; a null focus state counts as unfocused.
                        if (editorData.inputInterceptor != null && focusTargetScope.focusState?.isFocused == true) {
                            it.overrideInputHandler { inputHandler ->
                                EditorInputHandler(
                                    editorData,
                                    editorModel,
                                    viewport,
                                    monospacedFontMetrics,
                                    inputHandler
                                )
                            }
                        } else {
                            // Without interception, the modifier chain continues unchanged.
                            it
                        }
                    }
                    .overrideFocusData { editorModel.focusData(focusTargetScope, viewport) },
                propagateMinConstraints = true
            ) {
                // The content receives the viewport together with all interline, postline and
                // popup layouts collected above, so those must be built before this call.
                editorViewportContent(
                    editorViewport = viewport,
                    previousEditorModel = editorData,
                    lineHeight = effectiveLineHeight,
                    width = width,
                    height = size,
                    monospacedFontMetrics = monospacedFontMetrics,
                    editorId = editorId,
                    cullingLayout = cullingLayout,
                    focusManager = focusTargetScope,
                    alignSymbolsByGrid = alignSymbolsByGrid,
                    overrideInputMethodHandler = overrideInputMethodHandler,
                    interlinesWithLayouts = interlinesWithLayouts,
                    postlinesWithLayouts = postlinesWithLayouts,
                    focusNode = inputMethodFocusNode,
                    popupLayouters = popupLayouters,
                    renderModel = editorModel
                )
            }
        }
    }

}
