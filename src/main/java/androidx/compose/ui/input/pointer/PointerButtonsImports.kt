package androidx.compose.ui.input.pointer

/** The member, for files that import it by name. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val PointerButtons.areAnyPressed: Boolean get() = pressed.isNotEmpty()
