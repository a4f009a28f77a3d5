package fleet.util.bifurcan

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/** A persistent list: [addLast] returns a new list and leaves this one as it was. */
class List<T> private constructor(private val items: PersistentList<T>) : kotlin.collections.List<T> by items {
  fun addLast(element: T): List<T> = List(items.add(element))

  override fun equals(other: Any?): Boolean = items == other
  override fun hashCode(): Int = items.hashCode()
  override fun toString(): String = items.toString()

  companion object {
    fun <T> of(vararg elements: T): List<T> = List(persistentListOf(*elements))
  }
}
