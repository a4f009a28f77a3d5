package androidx.compose.ui.scene

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

/** A request to launch or cancel the job with [id]. */
sealed class LaunchCommand(val id: Int) {
  class ScheduleLaunch(id: Int, val block: suspend CoroutineScope.() -> Unit) : LaunchCommand(id)
  class Cancel(id: Int) : LaunchCommand(id)
}

val LocalLaunchCommandSendChannel: ProvidableCompositionLocal<SendChannel<LaunchCommand>> =
  staticCompositionLocalOf { error("LocalLaunchCommandSendChannel is not provided") }

@get:JvmName("getLocalLaunchCommandSendChannelLowercase")
val localLaunchCommandSendChannel: ProvidableCompositionLocal<SendChannel<LaunchCommand>> get() = LocalLaunchCommandSendChannel
