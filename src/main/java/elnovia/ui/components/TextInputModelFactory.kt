/*
 * Supplies default text input data from createTextInputData() through an internal getter over a
 * private singleton.
 */
package elnovia.ui.components

import elnovia.model.components.TextInputData

private object TextInputModelFactory : () -> TextInputData {
    override fun invoke(): TextInputData = createTextInputData()
}

internal val TextInputModelFactoryAccess: () -> TextInputData get() = TextInputModelFactory
