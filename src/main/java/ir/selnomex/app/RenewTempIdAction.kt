/*
 * Extends the current temporary handle through Store and pushes the renewed TempIdState into
 * Compose state, reporting the outcome by toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class RenewTempIdAction(private val context: Context, private val tempState: MutableState<Store.TempIdState>) : () -> Unit {
            override fun invoke() {
                val result = Store.renewTempId(context)
                result.onSuccess { tempState.value = it; Toast.makeText(context, "آیدی موقت ۲۴ ساعت دیگر تمدید شد (ساخت آیدی جدید تا پایان ۲۴ ساعت بعد غیرفعال شد).", Toast.LENGTH_LONG).show() }
                // On failure the state is untouched and the exception message, or a fallback text,
                // is shown.
                result.exceptionOrNull()?.let { Toast.makeText(context, it.message ?: "خطا", Toast.LENGTH_SHORT).show() }
            }
        }
