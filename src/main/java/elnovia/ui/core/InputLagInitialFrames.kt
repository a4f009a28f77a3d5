/*
 * Always supplies the Int 1, which InputLagFramesColumn renders as "1 frame ago".
 */
package elnovia.ui.core


internal object InputLagInitialFrames : () -> Int {
  override operator fun invoke(): Int = 1
}
