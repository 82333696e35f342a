/*
 * Click handler for 2FA submit that checks the minimum length locally, then launches saveTwoFa in
 * the given scope.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TwoFaSubmitAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val twoFaInput: MutableState<String>,
    private val session: UserSession,
    private val twoFaEnabled: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Blank input passes and later disables 2FA. Otherwise the trimmed length must be at least
        // 4, so " ab " (trimmed length 2) is rejected.
        if (twoFaInput.value.isNotBlank() && twoFaInput.value.trim().length < 4) {
            Toast.makeText(context, "رمز دومرحله‌ای باید حداقل ۴ کاراکتر باشد.", Toast.LENGTH_SHORT).show(); return
        }
        // Returns at once; results arrive through the toasts and state updates in saveTwoFa.
        scope.launch {
            saveTwoFa(context, session, twoFaInput, twoFaEnabled)
        }
    }
}
