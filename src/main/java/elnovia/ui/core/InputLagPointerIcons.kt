/*
 * Supplies a fixed list of four pointer icons (default, crosshair, hand and text) and ignores the
 * context it is given.
 */
package elnovia.ui.core

import androidx.compose.ui.input.pointer.PointerIcon

import elnovia.ElnoviaContext

private object InputLagPointerIcons : (ElnoviaContext) -> List<PointerIcon> {
  override fun invoke(context: ElnoviaContext): List<PointerIcon> {
    return listOf(
      PointerIcon.Default,
      PointerIcon.Crosshair,
      PointerIcon.Hand,
      PointerIcon.Text,
    )
  }
}
