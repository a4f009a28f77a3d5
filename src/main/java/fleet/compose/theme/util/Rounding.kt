/*
 * Converts floats and doubles to Int by flooring, ceiling or rounding to nearest.
 */
package fleet.compose.theme.util

import kotlin.math.roundToInt

fun floor(x: Float): Int = kotlin.math.floor(x).toInt()

fun ceil(x: Float): Int = kotlin.math.ceil(x).toInt()

fun round(x: Double): Int = x.roundToInt()

fun Float.round(): Int = roundToInt()
