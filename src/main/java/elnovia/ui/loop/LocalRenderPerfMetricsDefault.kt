/*
 * Default for the render perf metrics local; calling it throws IllegalStateException until metrics
 * are provided.
 */
package elnovia.ui.loop

import elnovia.ui.core.RenderPerfMetrics

internal object LocalRenderPerfMetricsDefault : () -> RenderPerfMetrics {
    override fun invoke(): RenderPerfMetrics =
        error("LocalRenderPerfMetrics is not provided")
}
