/*
 * Dismiss callback that hides the delete-for-both confirmation by setting its shared flag false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class DeleteBothConfirmDismiss(
    private val showDeleteBothConfirm: MutableState<Boolean>,
) : () -> Unit {

  override fun invoke() {
      showDeleteBothConfirm.value = false
  }
}
