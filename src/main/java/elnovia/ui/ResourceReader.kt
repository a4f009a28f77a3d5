package elnovia.ui

import java.io.InputStream

/** Reads the resources (icons, images) that the theme and the controls name by path. */
fun interface ResourceReader {
  /** The resource at [path], or null if there is none. */
  fun read(path: String): InputStream?
}
