/*
 * Forwards the launch command channel unchanged to launchEffects, adding no logic of its own, from
 * a suspending coroutine-scope extension.
 */
package elnovia.ui.loop

import androidx.compose.ui.scene.LaunchCommand
import androidx.compose.ui.scene.launchEffects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal suspend fun CoroutineScope.launchEffectsBlock(
  launchCommandChannel: Channel<LaunchCommand>,
) {
  launchEffects(launchCommandChannel)
}
