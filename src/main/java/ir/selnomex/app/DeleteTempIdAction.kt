/*
 * Clears the temporary handle through Store and tells the user with a long toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class DeleteTempIdAction(private val context: Context, private val tempState: MutableState<Store.TempIdState>) : () -> Unit {
            /**
             * The state is replaced with whatever Store.deleteTempId returns, not reset locally.
             */
            override fun invoke() { tempState.value = Store.deleteTempId(context); Toast.makeText(context, "آیدی موقت حذف شد (ساخت آیدی موقت جدید تا ۲۴ ساعت دیگر غیرفعال است).", Toast.LENGTH_LONG).show() }
        }
