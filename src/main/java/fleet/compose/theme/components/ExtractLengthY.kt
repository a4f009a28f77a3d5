/*
 * Projects a DpOffset onto the vertical axis by returning its y component.
 */
package fleet.compose.theme.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

internal object ExtractLengthY : (DpOffset) -> Dp {
  override fun invoke(offset: DpOffset): Dp = offset.y
}
