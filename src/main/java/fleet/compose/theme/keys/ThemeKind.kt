package fleet.compose.theme.keys

/** Light or dark; picks the icon set. A theme without `theme.kind` counts as Light. */
enum class ThemeKind { Light, Dark }
