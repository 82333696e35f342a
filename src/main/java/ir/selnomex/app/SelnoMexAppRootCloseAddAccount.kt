/*
 * Closes the add-account flow by setting its flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SelnoMexAppRootCloseAddAccount(
    private val addingAccount: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        addingAccount.value = false
    }
}
