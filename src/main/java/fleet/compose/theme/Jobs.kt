/*
 * Connects coroutine work to Elnovia state cells from inside composition. The flow and StateFlow
 * helpers create a cell with state and start a collector through launchOnce or launchRestart,
 * which writes each emission into that cell. launchRestart sends a ScheduleLaunch command with a
 * fresh ID over the channel taken from LocalLaunchCommandSendChannel. It does so inside a scope
 * keyed by its deps, and on destroy it sends Cancel with that same ID. The
 * LaunchedBackgroundEffect overloads use Compose LaunchedEffect instead and move the block onto
 * Dispatchers.Default.
 */
package fleet.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.scene.LaunchCommand
import androidx.compose.ui.scene.LocalLaunchCommandSendChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import elnovia.ArrayValue
import elnovia.Cell
import elnovia.ID
import elnovia.ElnoviaContext
import elnovia.impl.enterScope
import elnovia.impl.exitScope
import elnovia.onDestroy
import elnovia.set
import elnovia.sideEffect
import elnovia.state
import elnovia.ui.core.OffshoreContext

@Composable
@Deprecated("Use Compose API instead")
fun <T> ElnoviaContext.flowCell(initialValue: T? = null, body: suspend () -> Flow<T>): Cell<T?> {
    // The cell holds initialValue, null by default, until the flow first emits.
    val state = state { initialValue }
    launchOnce {
        body().collect {
            state.set(it)
        }
    }
    return state
}

@Composable
@Deprecated("Use Compose API instead")
fun <T> ElnoviaContext.flowCellRestart(deps: Array<Any>, onCompletion: () -> Unit = {}, body: suspend () -> Flow<T>): Cell<T?> {
    // The cell stays null until the flow returned by body emits.
    val state = state<T?> { null }
    launchRestart(*deps) {
        body().collect { value ->
            state.update { value }
        }
        // This runs only when collect returns, meaning the flow completed. It is skipped if the
        // job is cancelled or body throws.
        onCompletion()
    }
    return state
}

@Composable
@Deprecated("Use Compose API instead")
fun <T : Any> ElnoviaContext.stateFlowCell(stateFlow: StateFlow<T>): Cell<T> {
    // Seeding from the current value keeps the cell non-null from its first read. Collecting a
    // StateFlow emits that same value first.
    val state = state { stateFlow.value }
    launchOnce {
        stateFlow.collect { value ->
            state.update { value }
        }
    }
    return state
}

@Composable
@Deprecated("Use Compose API instead")
fun <T1, T2, R : Any> ElnoviaContext.combinedStateFlowCell(
    stateFlowA: StateFlow<T1>,
    stateFlowB: StateFlow<T2>,
    transform: (a: T1, b: T2) -> R
): Cell<R> {
    // Both StateFlows always hold a value, so combine emits right away, first with the same result
    // used for seeding.
    val state = state { transform(stateFlowA.value, stateFlowB.value) }
    launchOnce {
        stateFlowA.combine(stateFlowB, transform).collect { result ->
            state.update { result }
        }
    }
    return state
}

@Deprecated("Use Compose API instead, most probably LaunchedEffect(Unit) is enough, but take into account that block will be called on Main dispatcher in this case")
@Composable
fun ElnoviaContext.launchOnce(block: suspend OffshoreContext.() -> Unit) {
    // With no deps the scope key is an empty array, so dep changes never reschedule this launch.
    launchRestart(block = block)
}

@Composable
fun ElnoviaContext.LaunchedBackgroundEffect(block: suspend CoroutineScope.() -> Unit) {
    LaunchedBackgroundEffect(Unit, block)
}

@Composable
fun ElnoviaContext.LaunchedBackgroundEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) {
    LaunchedEffect(key1) {
        // withContext suspends until block finishes. When LaunchedEffect cancels on a key change
        // or on leaving composition, the cancellation reaches block.
        withContext(Dispatchers.Default, block)
    }
}

@Composable
fun ElnoviaContext.LaunchedBackgroundEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) {
    LaunchedEffect(key1, key2) {
        withContext(Dispatchers.Default, block)
    }
}

@Composable
fun ElnoviaContext.LaunchedBackgroundEffect(
    key1: Any?,
    key2: Any?,
    key3: Any?,
    block: suspend CoroutineScope.() -> Unit
) {
    LaunchedEffect(key1, key2, key3) {
        withContext(Dispatchers.Default, block)
    }
}

@Composable
fun ElnoviaContext.LaunchedBackgroundEffect(keys: Array<out Any?>, block: suspend CoroutineScope.() -> Unit) {
    // The keys are spread, so a change in any element restarts the effect.
    LaunchedEffect(*keys) {
        withContext(Dispatchers.Default, block)
    }
}

@Composable
@Deprecated("Use Compose API instead, most probably LaunchedEffect(deps) is enough, but take into account" +
        "that block will be called on Main dispatcher in this case")
fun ElnoviaContext.launchRestart(vararg deps: Any?, cancelOnDestroy: Boolean = true, block: suspend OffshoreContext.() -> Unit) {
    // The same id ties ScheduleLaunch to the later Cancel.
    val id = ID()
    val launchJobChannel = LocalLaunchCommandSendChannel.current
    // The side effect lives in a scope keyed by deps, so it runs again whenever deps change
    val scopeKey = ArrayValue(deps)
    // When elnoviaState is null no scope is entered, and the side effect is then not keyed by deps.
    elnoviaState?.enterScope(scopeKey)
    sideEffect {
        // trySend never suspends, and the command is dropped if the channel cannot take it.
        launchJobChannel.trySend(LaunchCommand.ScheduleLaunch(id) { OffshoreContext.block() })
    }
    elnoviaState?.exitScope()
    // When cancelOnDestroy is false, no Cancel is sent and the launched job is left running.
    if (cancelOnDestroy) {
        onDestroy {
            launchJobChannel.trySend(LaunchCommand.Cancel(id))
        }
    }
}

/**
 * Launches [produce] and stores its result in the returned cell. Deps are when should body be restarted.
 */
@Composable
@Deprecated("Use Compose API instead")
fun <T> ElnoviaContext.produceCell(
    deps: Array<out Any?>,
    initialValue: T,
    resetInitialValue: Boolean = false,
    produce: suspend OffshoreContext.() -> T
): Cell<T> {
    val cell = state { initialValue }

    launchRestart(*deps) {
        // When resetInitialValue is set, each restart shows initialValue again until produce
        // returns.
        if (resetInitialValue) {
            cell.update { initialValue }
        }
        val result = produce()
        cell.update { result }
    }

    return cell
}

@Composable
@Deprecated("Use Compose API instead")
fun <T> ElnoviaContext.flowCellRestart(vararg deps: Any, body: suspend () -> Flow<T>): Cell<T?> =
    flowCellRestart(arrayOf(*deps), body = body)
