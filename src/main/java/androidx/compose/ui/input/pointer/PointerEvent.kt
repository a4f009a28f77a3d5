package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import elnovia.windowManagement.api.ModifiersState

@JvmInline
value class PointerEventType private constructor(private val value: Int) {
  override fun toString(): String = listOf("Unknown", "Press", "Release", "Move", "Enter", "Exit", "Scroll")[value]

  companion object {
    val Unknown = PointerEventType(0)
    val Press = PointerEventType(1)
    val Release = PointerEventType(2)
    val Move = PointerEventType(3)
    val Enter = PointerEventType(4)
    val Exit = PointerEventType(5)
    val Scroll = PointerEventType(6)
  }
}

/** The passes of a dispatch: Initial goes from the root down, Main from the hit node up, Final down again. */
enum class PointerEventPass { Initial, Main, Final }

@JvmInline
value class PointerButton(val index: Int) {
  companion object {
    val Primary = PointerButton(0)
    val Secondary = PointerButton(1)
    val Tertiary = PointerButton(2)
  }
}

/** The buttons held during an event. */
class PointerButtons(val pressed: Set<PointerButton>) {
  val areAnyPressed: Boolean get() = pressed.isNotEmpty()
  val isPrimaryPressed: Boolean get() = PointerButton.Primary in pressed
  val isSecondaryPressed: Boolean get() = PointerButton.Secondary in pressed
}

data class PointerId(val value: Long)

/** Shared by the copies of one change that each node sees, so a consumption shows in all of them. */
private class Consumption(var consumed: Boolean = false)

/** One pointer's change in an event; [position] is in the coordinates of the node that sees it. */
class PointerInputChange private constructor(
  val id: PointerId,
  val uptimeMillis: Long,
  val position: Offset,
  val pressed: Boolean,
  val previousUptimeMillis: Long,
  val previousPosition: Offset,
  val previousPressed: Boolean,
  val scrollDelta: Offset,
  /** The position in window coordinates (logical pixels). */
  val positionOnScreen: Offset,
  private val consumption: Consumption,
) {
  constructor(
    id: PointerId, uptimeMillis: Long, position: Offset, pressed: Boolean,
    previousUptimeMillis: Long, previousPosition: Offset, previousPressed: Boolean,
    scrollDelta: Offset = Offset.Zero, positionOnScreen: Offset = position,
  ) : this(id, uptimeMillis, position, pressed, previousUptimeMillis, previousPosition, previousPressed, scrollDelta, positionOnScreen, Consumption())

  val isConsumed: Boolean get() = consumption.consumed

  fun consume() {
    consumption.consumed = true
  }

  /** This change seen from a node at [origin]. */
  internal fun at(origin: Offset): PointerInputChange = PointerInputChange(
    id, uptimeMillis, position - origin, pressed, previousUptimeMillis, previousPosition - origin, previousPressed,
    scrollDelta, positionOnScreen, consumption,
  )

  override fun toString(): String = "PointerInputChange($position, pressed=$pressed, consumed=$isConsumed)"
}

class PointerEvent(
  val changes: List<PointerInputChange>,
  val type: PointerEventType,
  val buttons: PointerButtons = PointerButtons(emptySet()),
  /** The button that went down or up, for Press and Release. */
  val button: PointerButton? = null,
  val keyboardModifiers: ModifiersState = ModifiersState.NONE,
) {
  internal fun at(origin: Offset) = PointerEvent(changes.map { it.at(origin) }, type, buttons, button, keyboardModifiers)

  override fun toString(): String = "PointerEvent($type, $changes)"
}

fun PointerInputChange.changedToDown(): Boolean = !isConsumed && changedToDownIgnoreConsumed()
fun PointerInputChange.changedToDownIgnoreConsumed(): Boolean = !previousPressed && pressed
fun PointerInputChange.changedToUp(): Boolean = !isConsumed && changedToUpIgnoreConsumed()
fun PointerInputChange.changedToUpIgnoreConsumed(): Boolean = previousPressed && !pressed
fun PointerInputChange.positionChange(): Offset = if (isConsumed) Offset.Zero else position - previousPosition

fun PointerInputChange.isOutOfBounds(size: IntSize, extendedTouchPadding: Size = Size.Zero): Boolean =
  position.x < -extendedTouchPadding.width || position.x > size.width + extendedTouchPadding.width ||
    position.y < -extendedTouchPadding.height || position.y > size.height + extendedTouchPadding.height

/** A mouse cursor shape. */
interface PointerIcon {
  companion object {
    val Default: PointerIcon = NoriaPointerIcon("default")
    val Crosshair: PointerIcon = NoriaPointerIcon("crosshair")
    val Text: PointerIcon = NoriaPointerIcon("text")
    val Hand: PointerIcon = NoriaPointerIcon("hand")
    val ColResize: PointerIcon = NoriaPointerIcon("e-resize")
    val RowResize: PointerIcon = NoriaPointerIcon("n-resize")
    val seResize: PointerIcon = NoriaPointerIcon("se-resize")
  }
}

/** A pointer icon by the window manager's cursor name. */
data class NoriaPointerIcon(val cursor: String) : PointerIcon {
  override fun toString(): String = cursor
}
