package fleet.compose.theme.text

import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Path
import org.jetbrains.skia.PathBuilder

// skia builds paths with a PathBuilder: a path begun on an empty Path is built there and drawn as
// the Path it makes.
internal fun Path.moveTo(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)

internal fun Canvas.drawPath(path: PathBuilder, paint: Paint): Canvas = path.snapshot().use { drawPath(it, paint) }
