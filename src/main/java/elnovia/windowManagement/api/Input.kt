package elnovia.windowManagement.api

enum class ElementState { Pressed, Released }

/** A point in logical pixels (window or screen coordinates, as the event says). */
data class Point(val x: Double, val y: Double)

/**
 * A keyboard key, known by the names it goes by: its key name first ("A", "Enter", "Shift"), then
 * the character it produced, if any.
 */
data class Key(val classifications: List<Classification>) {
  data class Classification(val value: String)
}

/** A modifier key, by its key name ("Shift", "Ctrl", "Alt", "Meta", "Alt Graph"). */
data class ModifierKey(val name: String) {
  companion object
}

data class ModifiersState(val keys: Set<ModifierKey>) {
  fun has(key: ModifierKey): Boolean = key in keys

  /** The modifier that adds single items to a selection: Meta on macOS, Ctrl elsewhere. */
  val multiSelect: Boolean
    get() = has(ModifierKey(if (System.getProperty("os.name").startsWith("Mac")) "Meta" else "Ctrl"))

  companion object {
    val NONE = ModifiersState(emptySet())
  }
}

/** A mouse button; [shortName] is its keymap name ("mouse1" is the left button). */
sealed class MouseButton(val number: Int) {
  val shortName: String get() = "mouse$number"

  data object Left : MouseButton(1)
  data object Right : MouseButton(2)
  data object Middle : MouseButton(3)
  data class Other(val index: Byte) : MouseButton(index.toInt())
}

/** Events of an input method (composition); the kinds are in `extensions`. */
interface InputMethodEvent {
  companion object : EventType<InputMethodEvent>("InputMethodEvent")
}

/** What a text input offers an input method: text queries, and handling of its events. */
interface TextInputOperations : PropertyHolder<TextInputOperations>, CommandExecutor<TextInputOperations>
