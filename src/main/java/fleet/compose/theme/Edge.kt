package fleet.compose.theme

/** A side of a rectangle. */
enum class Edge {
  LEFT, RIGHT, TOP, BOTTOM;

  companion object {
    val Start: Edge get() = LEFT
    val End: Edge get() = RIGHT
    val Top: Edge get() = TOP
    val Bottom: Edge get() = BOTTOM
  }
}
