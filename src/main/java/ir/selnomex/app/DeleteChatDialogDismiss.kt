/*
 * Dismiss callback that hides the delete-chat dialog by setting its shared flag false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class DeleteChatDialogDismiss(
    private val showDeleteChatDialog: MutableState<Boolean>,
) : () -> Unit {

  override fun invoke() {
      showDeleteChatDialog.value = false
  }
}
