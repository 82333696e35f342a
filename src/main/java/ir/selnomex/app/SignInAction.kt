/*
 * Runs email sign-in or sign-up in a coroutine. It settles on a public id, passes every form field
 * and the mode flag to the backend, then either hands the session to onLoggedIn or shows the error
 * text. The loading flag brackets the whole call, and statusText is cleared first.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun SignInAction(
    scope: CoroutineScope,
    context: Context,
    loading: MutableState<Boolean>,
    statusText: MutableState<String>,
    desiredPublicId: MutableState<String>,
    email: MutableState<String>,
    password: MutableState<String>,
    phone: MutableState<String>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    signUpMode: MutableState<Boolean>,
    onLoggedIn: (UserSession) -> Unit
) {
                scope.launch {
                    loading.value = true
                    statusText.value = ""
                    // Without an explicit public id, derive one from the e-mail's local part
                    var wantedPublicId = desiredPublicId.value.trim()
                    if (wantedPublicId.isBlank()) {
                        val emailLocal = email.value.substringBefore("@").filter { it.isLetterOrDigit() || it == '_' }
                        // A local part with nothing left after the filter, such as "...@host",
                        // falls back to a fixed id.
                        wantedPublicId = emailLocal.ifBlank { "user2026" }
                    }
                    val er = OnlineBackend.signInOrUpWithEmail(
                        context,
                        email.value,
                        password.value,
                        phone.value,
                        firstName.value,
                        lastName.value,
                        wantedPublicId,
                        signUpMode.value
                    )
                    // On success the caller gets the session and statusText stays empty.
                    er.onSuccess { onLoggedIn(it) }
                        .onFailure { statusText.value = it.message ?: "خطا در ورود با ایمیل" }
                    loading.value = false
                }
            }
