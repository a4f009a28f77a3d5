package fleet.compose.theme.components

import androidx.compose.ui.graphics.painter.Painter

/** Where an asynchronous image load stands. */
sealed class PainterLoadingResult {
  /** Not loaded yet, or nothing to load. */
  object Empty : PainterLoadingResult()

  class Loaded(val painter: Painter) : PainterLoadingResult()

  class Error(val throwable: Throwable) : PainterLoadingResult()
}
