package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Approval-flag toggle for the invite link. */
internal fun RequireApprovalChange(requireApproval: MutableState<Boolean>): (Boolean) -> Unit =
    { checked: Boolean -> requireApproval.value = checked }
