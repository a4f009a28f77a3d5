package elnovia.ui.events

import fleet.util.flatMap
import kotlinx.serialization.Serializable

/**
 * Represents a chain of [Input].
 * */
@Serializable
data class Chord(val inputs: List<Input>) {
    /**
     * @return string representation of this [Chord] that is suitable for
     * user to read it.
     * */
    fun presentableText(): String = inputs.joinToString(" ") { it.presentableName }

    /**
     * Inputs are joined by single spaces, which fromKeymapRepresentation splits on.
     */
    fun toKeymapRepresentation(): String = inputs.joinToString(" ") { it.toKeymapRepresentation() }

    companion object {
        val EmptyChord = Chord(emptyList())

        /**
         * Splits on spaces, tabs and newlines and drops blank tokens, so repeated whitespace adds
         * no empty inputs.
         */
        fun fromKeymapRepresentation(chordText: String): Result<Chord> =
            Result.flatMap(chordText.split(' ', '\t', '\n').filterNot(String::isBlank), Input::fromKeymapRepresentation).map { Chord(it) }
    }
}
