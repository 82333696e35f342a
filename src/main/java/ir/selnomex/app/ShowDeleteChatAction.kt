/*
 * Shows the delete-chat dialog by setting its Compose visibility flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** گشودن دیالوگ حذف چت */
internal class ShowDeleteChatAction(private val showDeleteChatDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteChatDialog.value = true
    }
}
