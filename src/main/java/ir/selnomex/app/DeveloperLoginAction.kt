package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DeveloperLoginAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val phone: androidx.compose.runtime.MutableState<String>,
    private val devIdInput: androidx.compose.runtime.MutableState<String>,
    private val statusText: androidx.compose.runtime.MutableState<String>,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
    private val firstName: androidx.compose.runtime.MutableState<String>,
    private val lastName: androidx.compose.runtime.MutableState<String>,
    private val onLoggedIn: (UserSession) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val verified = Directory.verifyDeveloperLogin(
            phone = phone.value,
            enteredDevId = devIdInput.value
        )
        if (verified == null) {
            statusText.value = "آیدی دولوپر با این شماره مطابقت ندارد."
            return
        }
        loading.value = true
        statusText.value = ""
        val idPart = verified.publicId
        val phoneNorm = Directory.normalizePhone(phone.value)
        val localName = firstName.value.ifBlank { verified.role.persianTitle }
        val session = UserSession(
            publicId = idPart,
            firstName = localName,
            lastName = lastName.value,
            phone = phoneNorm,
            isDeveloper = false,
            roleTitle = verified.role.persianTitle
        )
        Store.saveSession(context, session)
        scope.launch {
            val onlineSession = OnlineBackend.syncDeveloperOrQuickSession(context, session)
                .getOrElse { session }
            Store.saveSession(context, onlineSession)
            loading.value = false
            onLoggedIn(onlineSession)
        }
    }
}
