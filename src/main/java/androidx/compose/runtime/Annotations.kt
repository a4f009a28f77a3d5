package androidx.compose.runtime

// Without a compiler plugin these only mark code; the scoping they once implied is written out.

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
annotation class ReadOnlyComposable

// Named in the bytecode of the Compose value modules (ui-unit, ui-graphics...).
@Retention(AnnotationRetention.BINARY)
annotation class Stable

@Retention(AnnotationRetention.BINARY)
annotation class Immutable

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class InternalComposeApi
