package elnovia.ui.core

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Window

/** The current window. */
val LocalWindow: ProvidableCompositionLocal<Window> = staticCompositionLocalOf { error("LocalWindow is not provided") }

@get:JvmName("getLocalWindowLowercase")
val localWindow: ProvidableCompositionLocal<Window> get() = LocalWindow

/** This offset as a window point: logical pixels at the UI [scale]. */
fun DpOffset.toWindowManagementPoint(scale: Float): Point = Point((x.value * scale).toDouble(), (y.value * scale).toDouble())

/** A window point (logical pixels) as an offset at the UI [scale]. */
fun Point.toDpOffset(scale: Float): DpOffset = DpOffset((x / scale).toFloat().dp, (y / scale).toFloat().dp)
