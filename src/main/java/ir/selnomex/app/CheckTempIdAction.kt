/*
 * Cleans a typed temporary handle, asks OnlineBackend whether it is already taken, and creates it
 * through Store only if it is free. Shared MutableState objects carry the input, a busy flag and
 * the resulting TempIdState back to the Compose UI.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CheckTempIdAction(private val context: Context, private val scope: CoroutineScope, private val newTempIdInput: MutableState<String>, private val checkingId: MutableState<Boolean>, private val session: UserSession, private val tempState: MutableState<Store.TempIdState>) : () -> Unit {
                override fun invoke() {
                    // Keep only letters, digits and underscores of the handle
                    val raw = newTempIdInput.value.trim().removePrefix("@").filter { it.isLetterOrDigit() || it == '_' }
                    // For example "@a-b" becomes "ab", which is under three characters, so a toast
                    // is shown and no lookup starts.
                    if (raw.length < 3) { Toast.makeText(context, "آیدی موقت حداقل ۳ حرف انگلیسی باشد.", Toast.LENGTH_SHORT).show(); return }
                    // The busy flag is set before the coroutine starts and cleared right after the
                    // lookup returns, before either outcome is handled.
                    checkingId.value = true
                    scope.launch {
                        val taken = OnlineBackend.isHandleTakenGlobally(context, session, raw)
                        checkingId.value = false
                        // The first value of the pair is the taken flag; when the second is null,
                        // the message uses a fallback text.
                        if (taken.first) {
                            Toast.makeText(context, "آیدی @$raw قبلاً توسط یک ${taken.second ?: "بخش دیگر"} اشغال شده است.", Toast.LENGTH_LONG).show()
                            return@launch
                        }
                        val result = Store.createTempId(context, raw)
                        result
                            .onSuccess { tempState.value = it; newTempIdInput.value = ""; Toast.makeText(context, "آیدی موقت @$raw برای ۲۴ ساعت فعال شد ✓", Toast.LENGTH_SHORT).show() }
                    // On failure the state and input stay as they were, and the message is shown,
                    // or a fallback when it has none.
                    result.exceptionOrNull()?.let { Toast.makeText(context, it.message ?: "خطا", Toast.LENGTH_LONG).show() }
                    }
                }
            }
