/*
 * Draws an animated image from raw bytes inside a composable boundary. The bytes are decoded once
 * per array into an animation state, and its pixel size is clamped to the incoming layout
 * constraints. A restartable flow cell produces frames, and the current frame is drawn in a box
 * with that size and the animation's aspect ratio.
 */
package fleet.compose.theme.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain
import androidx.compose.ui.unit.toSize
import fleet.compose.theme.flowCellRestart
import elnovia.ElnoviaContext
import elnovia.ui.core.boundary

@Composable
fun ElnoviaContext.WebImage(
    modifier: Modifier = Modifier,
    bytes: ByteArray
) = boundary {
    // Keyed on the byte array, so decoding repeats only when a different array is passed.
    val animation = remember(bytes) {
        AnimationState.createFromBytes(bytes)
    }
    val density = LocalDensity.current
    BoxWithConstraints(modifier) {
        // Clamps width and height separately; for example, an 800x600 codec under a 400 pixel
        // maximum width becomes 400x600.
        val intSize = constraints.constrain(IntSize(animation.codec.width, animation.codec.height))
        // Frames are re-produced whenever the animation, the constrained size or the density changes
        val imagesFlow = flowCellRestart(intSize, density, animation) {
            animation.imagesFlow()
        }
        val size = with(density) {
            intSize.toSize().toDpSize()
        }
        // Null until the first frame arrives, and the box still keeps its size while it is null.
        val image = read(imagesFlow)
        Box(Modifier.aspectRatio(animation.ratio, matchHeightConstraintsFirst = false).then(Modifier.size(size)), propagateMinConstraints = true) {
            if (image != null) {
                Image(image, contentDescription = null)
            }
        }
    }
}
