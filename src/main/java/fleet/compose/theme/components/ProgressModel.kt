package fleet.compose.theme.components

import elnovia.Cell
import elnovia.ReadScope
import elnovia.StateCell
import kotlinx.collections.immutable.PersistentMap

/** Whether the work a progress indicator follows runs or has finished. */
enum class ProgressState { NOT_STARTED, RUNNING, FINISHED }

/** What a progress indicator shows: nothing unless running, then the percentage done if determinate. */
data class ProgressIndicatorState(
  val isDeterminate: Boolean,
  val state: ProgressState = ProgressState.NOT_STARTED,
  val completedPercent: Float = 0f,
)

/** A progress indicator, read as the cell of its state. */
interface ElnoviaProgressIndicator : Cell<ProgressIndicatorState>

/** A progress indicator the work it follows updates. */
interface MutableProgressIndicator : ElnoviaProgressIndicator {
  fun setDeterminate(f: (Boolean) -> Boolean)
  fun setCompletedPercent(f: (Float) -> Float)
  fun setState(f: (ProgressState) -> ProgressState)
}

/** A progress indicator kept in [cell]. */
class ElnoviaProgressIndicatorImpl(private val cell: StateCell<ProgressIndicatorState>) : MutableProgressIndicator {
  override fun ReadScope.read(): ProgressIndicatorState = read(cell)

  override fun setDeterminate(f: (Boolean) -> Boolean) = cell.update { it.copy(isDeterminate = f(it.isDeterminate)) }
  override fun setCompletedPercent(f: (Float) -> Float) = cell.update { it.copy(completedPercent = f(it.completedPercent)) }
  override fun setState(f: (ProgressState) -> ProgressState) = cell.update { it.copy(state = f(it.state)) }
}

/**
 * A progress indicator over several pieces of work, each a child under its key: it runs while any child
 * runs, is determinate when all running children are, and shows their mean percentage.
 */
class CompoundProgressIndicator(private val children: StateCell<PersistentMap<Any, ChildState>>) : ElnoviaProgressIndicator {
  data class ChildState(val state: ProgressIndicatorState)

  override fun ReadScope.read(): ProgressIndicatorState {
    val running = read(children).values.map { it.state }.filter { it.state == ProgressState.RUNNING }
    return when {
      running.isEmpty() -> ProgressIndicatorState(isDeterminate = false, state = ProgressState.FINISHED)
      else -> ProgressIndicatorState(
        isDeterminate = running.all { it.isDeterminate },
        state = ProgressState.RUNNING,
        completedPercent = running.map { it.completedPercent }.average().toFloat(),
      )
    }
  }

}
