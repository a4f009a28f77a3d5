/*
 * Applies Compose Modifier chains to content lambdas of an ElnoviaContext. applyModifier folds the
 * chain into one lambda, turning each element into a wrapper: an ElnoviaModifier wraps the lambda
 * itself, a ComposedModifier is expanded by its factory and applied again, and any other element
 * goes through wrapLayoutBuilder. wrapLayoutBuilder gathers what the inner content emits into one
 * layout builder and emits it again, wrapped by the builder that matches the element's kind. Draw
 * elements get a DrawNode that becomes the parent of the realized content node and renders it
 * through the element.
 */
package elnovia.ui

import elnovia.impl.Runtime
import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import elnovia.ElnoviaContext
import elnovia.ID
import elnovia.ui.core.ContainerNode
import elnovia.ui.core.LayoutBuilder
import elnovia.ui.core.LayoutThunk
import elnovia.ui.core.NodeWithOverlays
import elnovia.ui.core.RenderContext
import elnovia.ui.core.collectLayoutBuilder
import elnovia.ui.core.emitLayout
import elnovia.ui.core.layoutModifierBuilder
import elnovia.ui.core.performLayout
import elnovia.ui.core.realizeThunk
import elnovia.ui.core.rememberNode
import androidx.compose.ui.unit.IntOffset


/** A modifier element that works by wrapping the content lambda it is applied to. */
interface ElnoviaModifier : Modifier.Element {
  fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit
}

/** A modifier element that measures and places the content it is applied to. */
interface LayoutModifierElement : Modifier.Element {
  fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult
}

/** A modifier element that only changes the parent data of its content. */
interface ParentDataModifierElement : Modifier.Element {
  fun modifyParentData(parentData: Any?): Any?
}

/** A modifier element that draws around the content: [drawContent] renders it. */
interface DrawModifierElement : Modifier.Element {
  fun RenderContext.draw(size: IntSize, viewport: IntRect, drawContent: () -> Unit)
}

/** Folds [modifier] around [content]; the first element is the outermost. */
fun ElnoviaContext.applyModifier(modifier: Modifier, debugLocation: DebugLocation, content: ElnoviaContext.() -> Unit) {
  // The empty Modifier skips all wrapping, so the content runs directly in this context.
  if (modifier === Modifier) return content()
  // foldOut visits elements from last to first, each wrapping the lambda built so far; for
  // Modifier.a().b(), b wraps the content first and a ends outermost.
  modifier.foldOut(content) { element, inner -> wrapElement(element, inner, debugLocation) }.invoke(this)
}

/**
 * The debug location is built from the content lambda, so callers need not pass one.
 */
fun ElnoviaContext.withModifier(modifier: Modifier, content: ElnoviaContext.() -> Unit) =
  applyModifier(modifier, DebugLocation(content), content)

/**
 * Without the JvmName, this function and the extension above would compile to the same JVM
 * signature (context, modifier, content) and clash.
 */
@JvmName("withModifierOf")
fun withModifier(context: ElnoviaContext, modifier: Modifier, content: ElnoviaContext.() -> Unit) =
  context.withModifier(modifier, content)

/**
 * A ComposedModifier's factory runs only when the wrapper runs, and its result is applied again
 * with the same debug location, so it may expand into further elements of any kind.
 */
private fun wrapElement(
  element: Modifier.Element,
  inner: ElnoviaContext.() -> Unit,
  debugLocation: DebugLocation,
): ElnoviaContext.() -> Unit = when (element) {
  is ElnoviaModifier -> element.wrap(inner, debugLocation)
  is ComposedModifier -> { { applyModifier(element.factory(this), debugLocation, inner) } }
  else -> { { wrapLayoutBuilder(element, inner) } }
}

/** Collects what [content] emits and emits it wrapped by [element]. */
private fun ElnoviaContext.wrapLayoutBuilder(element: Modifier.Element, content: ElnoviaContext.() -> Unit) =
  scope(element.javaClass) {
    // modifierId identifies the wrapping builder, its layout thunk and, for draw elements, the
    // DrawNode.
    val modifierId = ID()
    // The content's output is gathered into one builder so the element can wrap it; an element of
    // no known kind emits it unchanged.
    val child = collectLayoutBuilder(content)
    // The first matching branch wins, so an element that is both a layout and a draw element is
    // treated only as a layout element.
    emitLayout(
      when (element) {
        is LayoutModifierElement -> layoutModifierBuilder(child, modifierId) { m, c -> with(element) { measure(m, c) } }
        is ParentDataModifierElement -> remeasuredLayoutBuilder(child, modifierId, element.modifyParentData(child.parentData))
        is DrawModifierElement -> drawLayoutBuilder(child, modifierId, element)
        is PointerInputModifier -> pointerInputLayoutBuilder(child, modifierId, element)
        else -> child
      }
    )
  }

/**
 * element is mutable so that a DrawNode kept from an earlier render can be given the current
 * element.
 */
private class DrawNode(size: IntSize, id: Int, var element: DrawModifierElement) : ContainerNode(size, id, "DrawModifier") {
  override fun RenderContext.render(viewport: IntRect) {
    // Children are drawn only when the element calls drawContent; an element that never calls it
    // hides the content.
    with(element) { draw(size, viewport) { for (child in children) renderChild(child, viewport) } }
  }
}

/**
 * The wrapped builder keeps the child's stack and parent data, and the child's layout result gets
 * the same constraints.
 */
private fun ElnoviaContext.drawLayoutBuilder(child: LayoutBuilder, modifierId: Int, element: DrawModifierElement): LayoutBuilder =
  LayoutBuilder(modifierId, child.stack, child.parentData) { constraints ->
    val contentThunk = performLayout(child, constraints)
    // The thunk takes the content's width and height, so drawing around the content changes no
    // size.
    LayoutThunk(modifierId, contentThunk.width, contentThunk.height, constraints) { viewport ->
      val (node, overlays) = realizeThunk(contentThunk, viewport)
      // The factory builds the node only when none is remembered; it gets the content node's size
      // and modifierId.
      val drawNode = rememberNode(node.size) { DrawNode(node.size, modifierId, element) }
      // A remembered node may hold the element of an earlier render, so the current one is set
      // every time.
      drawNode.element = element
      drawNode.SingleChild(this, node)
      // The content sits at the DrawNode's origin, so the element draws in the same coordinates as
      // the content.
      node.place(IntOffset.Zero)
      // The content's overlays pass through unchanged, now paired with the DrawNode in place of
      // the content node.
      NodeWithOverlays(drawNode, overlays)
    }
  }

/** [withModifier] in the context of the render under way. */
fun withModifier(modifier: Modifier, content: ElnoviaContext.() -> Unit) = Runtime.requireContext().withModifier(modifier, content)
