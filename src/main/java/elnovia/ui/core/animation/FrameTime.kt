package elnovia.ui.core.animation

import kotlin.time.Duration

/** The start time of the current frame. */
class FrameTime(var frameStartedAt: Duration)
