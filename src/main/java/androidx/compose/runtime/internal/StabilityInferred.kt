package androidx.compose.runtime.internal

// Named in the bytecode of the Compose value modules.
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class StabilityInferred(val parameters: Int)
