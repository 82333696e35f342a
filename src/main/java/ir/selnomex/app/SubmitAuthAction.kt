/*
 * Handles the phone-based login submit. It normalizes the typed phone and rejects banned,
 * too-short or already-added numbers by writing a message to statusText. Otherwise it builds a
 * UserSession locally, saves it with Store and launches a server sync in the caller's scope.
 * loading is set true before the local save and cleared in both outcomes of the sync. On success
 * onLoggedIn receives the server's session; on a failure whose message has no ban marker it
 * receives the local one.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SubmitAuthAction(
    private val context: Context,
    private val isAddingAccount: Boolean,
    private val scope: CoroutineScope,
    private val phone: MutableState<String>,
    private val statusText: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val onLoggedIn: (UserSession) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val cleanPhone = Directory.normalizePhone(phone.value)
        val ban = Store.isPhoneOrEmailBanned(context, cleanPhone, "")
        if (ban != null) { statusText.value = "⛔ $ban"; return }
        // The length check runs on the normalized value, not the raw input.
        if (cleanPhone.length < 10) {
            statusText.value = "لطفاً شماره موبایل معتبر وارد کنید."
            return
        }
        // This applies only when adding an extra account; a normal login with a phone already
        // stored goes ahead.
        if (isAddingAccount && Store.hasAccountWithPhone(context, cleanPhone)) {
            statusText.value = "این شماره قبلاً روی این گوشی وارد شده است؛ لطفاً با شماره دیگری وارد شوید."
            return
        }

        loading.value = true
        statusText.value = ""

        val localPublicId = Store.allocateNextLocalPublicId(context)
        val specialRole = Directory.getRoleForPhone(cleanPhone)
        val typedFirst = firstName.value.trim()
        val typedLast = lastName.value.trim()
        val session = UserSession(
            publicId = localPublicId,
            phone = cleanPhone,
            firstName = typedFirst.ifBlank { localPublicId },
            lastName = typedLast,
            isDeveloper = false,
            roleTitle = if (specialRole == SpecialRole.REGULAR) "کاربر" else specialRole.persianTitle
        )
        // Saved before the network call, so the local copy is written whatever the sync result.
        Store.saveSession(context, session)

        scope.launch {
            OnlineBackend.syncDeveloperOrQuickSession(context, session)
                .onSuccess { loggedInSession ->
                    loading.value = false
                    onLoggedIn(loggedInSession)
                }
                .onFailure { e ->
                    loading.value = false
                    // A null exception message becomes a generic connection-error text that
                    // contains neither ban marker, so that case still ends in a local login.
                    val message = e.message ?: "خطا در اتصال به سرور"
                    statusText.value = message
                    // Unless the account is banned, continue with the locally saved session
                    if (!message.contains("مسدود") && !message.contains("ban", ignoreCase = true)) {
                        onLoggedIn(session)
                    }
                }
        }
    }
}
