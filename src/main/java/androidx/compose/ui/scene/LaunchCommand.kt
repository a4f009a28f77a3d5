package androidx.compose.ui.scene

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/** Asks [launchEffects] to start or stop the job with [id]. */
sealed class LaunchCommand(val id: Int) {
  class ScheduleLaunch(id: Int, val block: suspend CoroutineScope.() -> Unit) : LaunchCommand(id)
  class Cancel(id: Int) : LaunchCommand(id)
}

val localLaunchCommandSendChannel: ProvidableCompositionLocal<SendChannel<LaunchCommand>> =
  staticCompositionLocalOf { error("LocalLaunchCommandSendChannel is not provided") }

@get:JvmName("getLaunchCommandSendChannelLocal")
val LocalLaunchCommandSendChannel: ProvidableCompositionLocal<SendChannel<LaunchCommand>> get() = localLaunchCommandSendChannel

/** Runs the commands until [commands] closes: a launch replaces the job with the same id, a cancel stops it. */
suspend fun CoroutineScope.launchEffects(commands: ReceiveChannel<LaunchCommand>) {
  val jobs = HashMap<Int, Job>()
  for (command in commands) {
    jobs.remove(command.id)?.cancel()
    if (command is LaunchCommand.ScheduleLaunch) jobs[command.id] = launch(block = command.block)
  }
}
