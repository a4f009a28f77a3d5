/*
 * Builds the inner content of a text input. It publishes test anchors and assembles one modifier
 * chain that adds the cancel, confirm and insert-space context actions, mouse-press handling, size
 * limits, an optional focus ring and a surface. A custom measure policy then lays out the prefix,
 * suffix and editor view in a single row. All inputs come in through the constructor. Enabled and
 * focus state are read from the shared State holders each time invoke runs, so the actions and the
 * ring follow their current values. The caller passes its BoxScope so that a disabled input can be
 * covered by a blocker sized to that box.
 */
package elnovia.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.contextActions
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.focusRing
import fleet.compose.theme.surface

import elnovia.ElnoviaContext
import elnovia.model.buildAction
import elnovia.ui.components.editor.EditorData
import elnovia.ui.components.editor.EditorModel
import elnovia.ui.components.editor.createInsertSpaceAction
import elnovia.ui.components.editor.editorView
import elnovia.ui.core.focusNode
import elnovia.ui.core.testData
import elnovia.ui.events.HandlerScope
import elnovia.ui.withModifier

/**
 * Content of the text input box: test anchors, the decorated editor field
 * and a mouse blocker while the input is disabled.
 */
internal class TextInputEditorLayout(
    private val editorModel: EditorModel,
    private val editorData: EditorData,
    private val onCancel: (HandlerScope.(String) -> Unit)?,
    private val onConfirm: (HandlerScope.(String) -> Unit)?,
    private val wrappedEditorModel: EditorModel,
    private val focusRequester: FocusRequester,
    private val style: TextInputStyle,
    private val stateColors: TextInputStateColors,
    private val minHeightLines: Int,
    private val maxHeightLines: Int,
    private val prefixBuilder: ElnoviaContext.() -> Unit,
    private val suffixBuilder: ElnoviaContext.() -> Unit,
    private val prefixAlignment: Alignment.Vertical,
    private val themedEditorData: EditorData,
    private val placeholderBuilder: ElnoviaContext.() -> Unit,
    private val suffixAlignment: Alignment.Vertical,
    private val currentEnabledDelegate: State<Boolean>,
    private val focusStateDelegate: MutableState<FocusState?>,
    private val thisInvoke: FocusTargetScope,
) {
    /**
     * Must be called inside a Box whose scope is passed as boxScope, because the disabled-state
     * blocker at the end sizes itself with matchParentSize from that scope.
     */
    @Suppress("LongMethod")
    fun ElnoviaContext.invoke(boxScope: BoxScope) {
        // Stable anchor for wiring - tests use this ref key
        testData(TEXT_INPUT_FOCUS_REF_TEST_KEY, focusNode)

        // Export EditorModel for context menu detection in tests
        testData(
            TEXT_INPUT_EDITOR_MODEL,
            editorModel
        )

        // Export EditorData for layout measurement in tests
        testData(
            TEXT_INPUT_EDITOR_DATA,
            editorData
        )

        // 4dp gap between segments
        val segmentGap = 4.dp
        // Segments are laid out left to right
        val layoutDirection = LayoutDirection.Ltr

        // Get the line height of the editor to size the field
        val editorLineHeight = elnovia.ui.components.editor.editorLineHeight()

        // Height = lines * line height + vertical padding
        val modifier = Modifier
            .let {
                // The cancel action is registered only when a callback exists. It goes in through
                // contextActions, while confirm below goes in through overrideContextActions, so
                // the two combine differently with actions already present in the context.
                if (onCancel != null) {
                    it.contextActions(
                        buildAction(TextInputActionIds.Cancel.id, "TextInput Cancel", TextInputCancelAction(currentEnabledDelegate, onCancel, wrappedEditorModel))
                    )
                } else {
                    // Without a callback the modifier passes through unchanged. The same pattern
                    // applies to confirm and to the focus ring below.
                    it
                }
            }
            .let {
                if (onConfirm != null) {
                    it.overrideContextActions(
                        buildAction(TextInputActionIds.Confirm.id, "TextInput Confirm", TextInputConfirmAction(currentEnabledDelegate, onConfirm, wrappedEditorModel))
                    )
                } else {
                    it
                }
            }
            .contextActions(
                createInsertSpaceAction(currentEnabledDelegate.value)
            )
            .pointerHoverIcon(PointerIcon.Text)
            .mouseInput(
                onPress = { info ->
                    val target = info.target
                    if (target != null) {
                        // Presses that hit no target are dropped. Hits go to handleMouseInput
                        // together with the wrapped model and the focus requester.
                        handleMouseInput(
                            info.event,
                            target,
                            this,
                            wrappedEditorModel,
                            focusRequester
                        )
                    }
                }
            )
            // Minimum size constraint
            .sizeIn(
                minWidth = style.minWidth,
                minHeight = style.minHeight
            )
            // Focus ring when the editor is focused
            // Only shown when enabled and style.focusRing is true
            .let {
                // A disabled field never shows a ring. A null focus state, meaning none has been
                // reported yet, counts as not focused.
                if (style.focusRing && currentEnabledDelegate.value) {
                    it.focusRing(
                        isFocused = focusStateDelegate.value?.isFocused ?: false,
                        shape = style.shape,
                        color = style.colors.focusRing
                    )
                } else {
                    it
                }
            }
            .surface(
                background = stateColors.fill,
                borderWeight = Thickness.regular,
                borderColor = stateColors.border,
                shape = style.shape,
            )
            .heightIn(
                min = minHeightLines * editorLineHeight + style.padding.calculateTopPadding() + style.padding.calculateBottomPadding(),
                max = maxHeightLines * editorLineHeight + style.padding.calculateTopPadding() + style.padding.calculateBottomPadding()
            )

        // The height range is measured in editor lines plus vertical padding. For example, a 20dp
        // line height, 8dp top and bottom padding, and 1 to 3 lines give a height of 36dp to 76dp.
        withModifier(modifier) {
            // Children are identified by position: index 0 is the prefix, 1 the suffix and 2 the
            // editor view. A builder that emits no node, or several, shifts which node the policy
            // treats as each segment.
            Layout(
                content = {
                    prefixBuilder()
                    suffixBuilder()
                    with(thisInvoke) {
                        // The editor view is emitted in the FocusTargetScope received from the
                        // caller.
                        editorView(wrappedEditorModel, themedEditorData, placeholderBuilder)
                    }
                },
                modifier = Modifier,
                measurePolicy = MeasurePolicy { measurables, constraints ->
                    val spacingPx = segmentGap.toPx()

                    // Measure segment slots
                    val prefixMeasurable = measurables.getOrNull(0)
                    val suffixMeasurable = measurables.getOrNull(1)
                    val textFieldMeasurable = measurables.getOrNull(2)

                    // Prefix and suffix get no maximum size, so they measure at their preferred
                    // size and are not bounded by the field width.
                    val prefixPlaceable = prefixMeasurable?.measure(
                        Constraints(minWidth = 0, minHeight = 0)
                    )
                    val suffixPlaceable = suffixMeasurable?.measure(
                        Constraints(minWidth = 0, minHeight = 0)
                    )

                    // Calculate available width for content
                    val leftPadding = style.padding.calculateLeftPadding(layoutDirection).toPx()
                    val rightPadding = style.padding.calculateRightPadding(layoutDirection).toPx()

                    // Two gaps are always subtracted, even when a prefix or suffix is missing.
                    // Example: maxWidth 300, padding 8 each side, prefix 20, suffix 16, gap 4
                    // gives 300 - 16 - (20 + 4 + 4 + 16) = 240. A negative result is clamped to 0.
                    val availableWidthForContent = (
                        constraints.maxWidth - leftPadding - rightPadding - (
                            (prefixPlaceable?.width?.toFloat() ?: 0f) + spacingPx + spacingPx +
                                (suffixPlaceable?.width?.toFloat() ?: 0f)
                            )
                    ).toInt().coerceAtLeast(0)

                    val contentTop = style.padding.calculateTopPadding().toPx()
                    val contentBottom = style.padding.calculateBottomPadding().toPx()
                    // This uses maxHeight, which heightIn caps, so the content area is the full
                    // allowed height minus vertical padding, clamped to 0.
                    val contentHeight = (constraints.maxHeight - contentTop - contentBottom).toInt().coerceAtLeast(0)

                    // Measure TextField with remaining width
                    val textFieldWidth = if (constraints.hasBoundedWidth) availableWidthForContent.coerceAtLeast(0) else 0

                    // A width of 0 leaves the editor unbounded horizontally instead of forcing it
                    // to zero width. Any positive width is imposed exactly as both minimum and
                    // maximum.
                    val textFieldPlaceable = textFieldMeasurable?.measure(
                        Constraints(
                            minWidth = if (textFieldWidth > 0) textFieldWidth else 0,
                            maxWidth = if (textFieldWidth > 0) textFieldWidth else Constraints.Infinity,
                            minHeight = 0,
                            maxHeight = contentHeight
                        )
                    )

                    val layoutHeight = constraints.maxHeight

                    // The row always takes the full maximum width and height it is offered,
                    // whatever its children measured.
                    // Unbounded (as when its intrinsic width is asked), the row is as wide as its parts.
                    val width = if (constraints.hasBoundedWidth) constraints.maxWidth else (leftPadding + rightPadding + 2 * spacingPx +
                        (prefixPlaceable?.width ?: 0) + (textFieldPlaceable?.width ?: 0) + (suffixPlaceable?.width ?: 0)).toInt()
                    layout(width, layoutHeight.coerceAtMost(constraints.maxHeight)) {
                        // Prefix at the start side
                        if (prefixPlaceable != null) {
                            val px = leftPadding.toInt()
                            // The prefix sits at the left padding and is aligned by
                            // prefixAlignment within the content height. For example,
                            // CenterVertically with contentHeight 40 and height 16 puts it 12px
                            // below contentTop.
                            val py = contentTop.toInt() + prefixAlignment.align(prefixPlaceable.height, contentHeight)
                            prefixPlaceable.place(
                                x = px,
                                y = py
                            )
                        }

                        // Suffix at the end side
                        if (suffixPlaceable != null) {
                            // The suffix is pinned against the right padding. Example: 300 - 8 -
                            // 16 gives x = 276.
                            val px = (width - rightPadding - suffixPlaceable.width).toInt()
                            val py = contentTop.toInt() + suffixAlignment.align(suffixPlaceable.height, contentHeight)
                            suffixPlaceable.place(
                                x = px,
                                y = py
                            )
                        }

                        // Place TextField in center (EditorView)
                        if (textFieldPlaceable != null) {
                            // The editor starts after the left padding, the prefix width and one
                            // gap, for example 8 + 20 + 4 = 32. It is always centered vertically,
                            // independent of the prefix and suffix alignments, and the
                            // half-difference is truncated to whole pixels.
                            val px = (leftPadding + (prefixPlaceable?.width?.toFloat() ?: 0f) + spacingPx).toInt()
                            val py = (contentTop + ((contentHeight - textFieldPlaceable.height) / 2f)).toInt()
                            textFieldPlaceable.place(
                                x = px,
                                y = py
                            )
                        }
                    }
                }
            )
        }

        // The blocker is emitted after the layout so it is drawn on top, and matchParentSize makes
        // it cover the whole enclosing box.
        if (!currentEnabledDelegate.value) {
            // Mouse blocker: prevent mouse events from reaching the disabled text input
            Box(modifier = with(boxScope) { Modifier.matchParentSize() }.mouseBlocker())
        }
    }
}
