/*
 * Mutable holder for one Constraints value, which starts as the default Constraints().
 */
package fleet.compose.theme.layout

import androidx.compose.ui.unit.Constraints

class PopupConstraintsState internal constructor() {
    var constraints: Constraints = Constraints()
}
