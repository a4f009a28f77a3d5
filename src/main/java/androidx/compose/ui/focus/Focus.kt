package androidx.compose.ui.focus

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import elnovia.ClosureContext
import elnovia.ElnoviaContext
import elnovia.ui.DebugLocation
import elnovia.ui.ElnoviaModifier
import elnovia.ui.core.EmptyFocusChange
import elnovia.ui.core.EmptyFocusProperties
import elnovia.ui.core.FocusNode
import elnovia.ui.core.requestFocus

/** The focus state of a target: focused itself, holding focus in a descendant, or neither. */
interface FocusState {
  val isFocused: Boolean
  val hasFocus: Boolean
  val isCaptured: Boolean
}

enum class FocusStateImpl(override val isFocused: Boolean, override val hasFocus: Boolean) : FocusState {
  Active(true, true), ActiveParent(false, true), Inactive(false, false);

  override val isCaptured: Boolean get() = false
}

@JvmInline
value class FocusDirection private constructor(private val value: Int) {
  override fun toString(): String = listOf("Next", "Previous", "Enter", "Exit")[value]

  companion object {
    val Next = FocusDirection(0)
    val Previous = FocusDirection(1)
    val Enter = FocusDirection(2)
    val Exit = FocusDirection(3)
  }
}

/** How a focus target behaves: whether it takes focus, and where focus goes on the way in and out. */
interface FocusProperties {
  var canFocus: Boolean
  var next: FocusRequester
  var previous: FocusRequester

  /** Where focus goes when it enters this target's children; arguments: direction, is automatic. */
  var enter: (FocusDirection, Boolean) -> FocusRequester

  /** Where focus goes when it leaves this target's children. */
  var exit: (FocusDirection, Boolean) -> FocusRequester
}

internal class FocusPropertiesImpl : FocusProperties {
  override var canFocus: Boolean = true
  override var next: FocusRequester = FocusRequester.Default
  override var previous: FocusRequester = FocusRequester.Default
  override var enter: (FocusDirection, Boolean) -> FocusRequester = { _, _ -> FocusRequester.Default }
  override var exit: (FocusDirection, Boolean) -> FocusRequester = { _, _ -> FocusRequester.Default }
}

/** Requests focus for the targets under the [focusRequester] modifiers it is given to. */
class FocusRequester {
  val focusRequesterNodes: MutableList<FocusNode.Transparent> = ArrayList()

  /** Focuses the first focusable target under this requester; false if there is none or it is refused. */
  fun requestFocus(): Boolean = focusRequesterNodes.toList().any { requestFocus(it) }

  companion object {
    /** No redirection: the default focus search goes on. */
    val Default = FocusRequester()

    /** The focus move is cancelled. */
    val Cancel = FocusRequester()
  }
}

/** The chain of [focusProperties] scopes that the next focus target applies. */
val ModifierLocalFocusPropertyConfigurator: ProvidableCompositionLocal<FocusProperties.() -> Unit> =
  compositionLocalOf { EmptyFocusProperties }

val modifierLocalFocusPropertyConfigurator: ProvidableCompositionLocal<FocusProperties.() -> Unit>
  @JvmName("getModifierLocalFocusPropertyConfiguratorLowercase") get() = ModifierLocalFocusPropertyConfigurator

/** The chain of [onFocusChanged] listeners that the next focus target calls. */
val ModifierLocalFocusChangeListener: ProvidableCompositionLocal<ClosureContext.(FocusState) -> Unit> =
  compositionLocalOf { EmptyFocusChange }

@Deprecated("Use ModifierLocalFocusChangeListener")
val modifierLocalFocusChangeListener: ProvidableCompositionLocal<ClosureContext.(FocusState) -> Unit>
  @JvmName("getModifierLocalFocusChangeListenerLowercase") get() = ModifierLocalFocusChangeListener

internal data object FocusTargetModifier : ElnoviaModifier {
  override fun wrap(content: ElnoviaContext.() -> Unit, debugLocation: DebugLocation): ElnoviaContext.() -> Unit {
    val wrapper = FocusTargetModifierWrapper(content, debugLocation)
    return { wrapper(this) }
  }
}

fun Modifier.focusTarget(): Modifier = this then FocusTargetModifier

/** [onFocusChanged] gets the state of the next focus target whenever it changes. */
fun Modifier.onFocusChanged(onFocusChanged: ClosureContext.(FocusState) -> Unit): Modifier =
  this then OnFocusChangedModifier(onFocusChanged)
