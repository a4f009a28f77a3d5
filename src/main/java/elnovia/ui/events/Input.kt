package elnovia.ui.events

import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import kotlinx.serialization.Serializable

/** One element of a [Chord]: a keystroke with its modifiers, or a mouse button. */
@Serializable
sealed class Input {
  abstract val presentableName: String
  abstract fun toKeymapRepresentation(): String

  /** [key] is the key name in lower case ("a", "tab"), [modifiers] the modifier names ("ctrl", "shift"). */
  @Serializable
  data class Keystroke(val modifiers: Set<String>, val key: String) : Input() {
    override val presentableName: String
      get() = (modifierOrder.filter { it in modifiers } + key).joinToString("+") { it.replaceFirstChar(Char::uppercase) }

    override fun toKeymapRepresentation(): String = (modifierOrder.filter { it in modifiers } + key).joinToString("-")
  }

  @Serializable
  data class Mouse(@Serializable(MouseButtonSerializer::class) val button: MouseButton) : Input() {
    override val presentableName: String get() = "Mouse ${button.number}"
    override fun toKeymapRepresentation(): String = button.shortName
  }

  companion object {
    private val modifierOrder = listOf("ctrl", "alt", "altgraph", "shift", "meta")

    /** "ctrl-shift-a", "tab", "mouse1". */
    fun fromKeymapRepresentation(s: String): Result<Input> = runCatching {
      val number = s.removePrefix("mouse").toIntOrNull()
      if (s.startsWith("mouse") && number != null) return@runCatching Mouse(buttonOf(number))
      val parts = s.lowercase().split('-')
      require(parts.last().isNotEmpty() && parts.dropLast(1).all { it in modifierOrder }) { "Not a keystroke: '$s'" }
      Keystroke(parts.dropLast(1).toSet(), parts.last())
    }

    internal fun buttonOf(number: Int): MouseButton = when (number) {
      1 -> MouseButton.Left
      2 -> MouseButton.Right
      3 -> MouseButton.Middle
      else -> MouseButton.Other(number.toByte())
    }

    /** The keystroke of [key] pressed with the [modifiers] held. */
    fun of(key: Key, modifiers: ModifiersState): Input =
      Keystroke(modifiers.keys.map { it.name.lowercase().replace(" ", "") }.toSet(), key.classifications.first().value.lowercase())
  }
}
