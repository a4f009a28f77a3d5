/*
 * Builds modifier chains as a tree of combined nodes whose folds visit single elements in chain
 * order: foldIn goes outermost first and foldOut innermost first. The empty companion is the
 * identity for then. materialize walks a chain and replaces the elements that need a context,
 * composed factories and suspend pointer input, with what they produce in that context.
 */
package androidx.compose.ui

import elnovia.ElnoviaContext
import elnovia.model.Propagate
import elnovia.ui.events.HandlerScope
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.MouseButton
import fleet.compose.theme.components.modifiers.clickable
import androidx.compose.ui.input.pointer.SuspendPointerInputElement

/** An ordered chain of modifier elements; the first element is the outermost. */
interface Modifier {
  fun <R> foldIn(initial: R, operation: (R, Element) -> R): R
  fun <R> foldOut(initial: R, operation: (Element, R) -> R): R
  fun any(predicate: (Element) -> Boolean): Boolean
  fun all(predicate: (Element) -> Boolean): Boolean

  /**
   * Appending the empty modifier returns this unchanged instead of nesting a combined node around
   * it.
   */
  infix fun then(other: Modifier): Modifier = if (other === Modifier) this else CombinedModifier(this, other)

  /**
   * `fleet.compose.theme.components.modifiers.clickable` for a handler without parameters. As a member it
   * wins over that extension for a lambda without parameters, which would fit both of its forms.
   */
  fun clickable(
    onClick: () -> Unit,
    propagate: Propagate = Propagate.STOP,
    elementState: ElementState = ElementState.Released,
    button: MouseButton = MouseButton.Left,
  ): Modifier = clickable({ _: HandlerScope, _ -> onClick() }, propagate, elementState, button)

  interface Element : Modifier {
    override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    override fun <R> foldOut(initial: R, operation: (Element, R) -> R): R = operation(this, initial)
    override fun any(predicate: (Element) -> Boolean): Boolean = predicate(this)
    override fun all(predicate: (Element) -> Boolean): Boolean = predicate(this)
  }

  /**
   * The empty modifier: folds return the initial value, any is false and all is true, so an empty
   * chain passes every all check.
   */
  companion object : Modifier {
    override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
    override fun <R> foldOut(initial: R, operation: (Element, R) -> R): R = initial
    override fun any(predicate: (Element) -> Boolean): Boolean = false
    override fun all(predicate: (Element) -> Boolean): Boolean = true
    override infix fun then(other: Modifier): Modifier = other
    override fun toString() = "Modifier"
  }
}

class CombinedModifier(private val outer: Modifier, private val inner: Modifier) : Modifier {
  /**
   * Folds the outer side first and feeds its result into the inner side, which keeps left-to-right
   * order; foldOut nests the other way round.
   */
  override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
    inner.foldIn(outer.foldIn(initial, operation), operation)

  override fun <R> foldOut(initial: R, operation: (Modifier.Element, R) -> R): R =
    outer.foldOut(inner.foldOut(initial, operation), operation)

  /**
   * Short-circuits, so the inner side is checked only when the outer side does not already decide
   * the result.
   */
  override fun any(predicate: (Modifier.Element) -> Boolean): Boolean = outer.any(predicate) || inner.any(predicate)
  override fun all(predicate: (Modifier.Element) -> Boolean): Boolean = outer.all(predicate) && inner.all(predicate)
  /**
   * Equality is structural over the tree, so the same elements grouped into a different shape can
   * compare unequal.
   */
  override fun equals(other: Any?): Boolean = other is CombinedModifier && outer == other.outer && inner == other.inner
  override fun hashCode(): Int = outer.hashCode() + 31 * inner.hashCode()
  /**
   * An empty accumulator marks the first element, so no leading comma is written.
   */
  override fun toString() = "[" + foldIn("") { acc, e -> if (acc.isEmpty()) e.toString() else "$acc, $e" } + "]"
}

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
annotation class UiComposable

/** A modifier made by [factory] in the context where it is applied. */
data class ComposedModifier(val factory: (ElnoviaContext) -> Modifier) : Modifier.Element

/**
 * Building the modifier is deferred until materialize supplies the context.
 */
fun Modifier.noriaComposed(factory: (ElnoviaContext) -> Modifier): Modifier = this then ComposedModifier(factory)

/** Expands the composed elements of [modifier] in this context. */
fun ElnoviaContext.materialize(modifier: Modifier): Modifier =
  if (modifier.all { it !is ComposedModifier && it !is SuspendPointerInputElement }) modifier
  else modifier.foldIn<Modifier>(Modifier) { acc, element ->
    acc then when (element) {
      is ComposedModifier -> materialize(element.factory(this))
      is SuspendPointerInputElement -> element.materialize(this)
      else -> element
    }
  }
