package elnovia.model

/** The typed name of a theme value; keys are equal by name. */
data class ThemeKey<T>(val name: String)
